/*
 * Fills one tablet achievement badge cell. The base adapter supplies the view for the position.
 * This code then reads the item's extension strings to colour the indicator background, set the
 * progress bar, and write the achieved and required counts beside the title. Scaling by the stored
 * factor is applied only to freshly inflated cells, so a recycled cell is not resized again.
 */
package com.calletro.achievement.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.achievements.Achievement;
import com.calletro.util.ui.APUIUtils;

import java.util.List;

public class APAchievementBadgeAdapterTablet extends ImageBaseAdapter {

    /**
     * Factor handed to APUIUtils to resize the image and indicator containers of newly inflated
     * cells.
     */
    float scale;

    public APAchievementBadgeAdapterTablet(Context context, List<ImageHolder> imageHolders, Mapper mapper, float scale) {
        super(context, imageHolders, mapper);

        this.scale = scale;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Captured before the base call replaces the view, so the later check can still tell a new
        // cell from a recycled one.
        boolean convertViewIsNotNull = convertView != null;
        View resultView = super.getView(position, convertView, parent);
        TextView title = (TextView) resultView.findViewById(OSUtil.getResourceId("achievement_title"));
        TextView caption1 = (TextView) resultView.findViewById(OSUtil.getResourceId("achievement_text_indicator_achived"));
        TextView caption2 = (TextView) resultView.findViewById(OSUtil.getResourceId("achievement_text_indicator_total"));
        ImageHolder imageHolder = (ImageHolder) getItem(position);
        ProgressBar progress = (ProgressBar) resultView.findViewById(OSUtil.getResourceId("achievement_progress_bar"));

        View view = resultView.findViewById(OSUtil.getResourceId("achievement_idicator_container"));
        // A missing achievementIsDone flag, or any value other than "true", parses as false and
        // selects the not-done background.
        int resourceId = OSUtil.getColorResourceIdentifier(!Boolean.parseBoolean(imageHolder.getExtension("achievementIsDone")) ? "achivement_badge_bg" : "achievement_achieved_badge_bg");
        view.setBackgroundResource(resourceId);

        String achievementTypeValue = imageHolder.getExtension("achievementType");

        Achievement.AchievementType achievementType = null;

        // An empty type leaves achievementType null, so the time conversion below is skipped. A
        // non-empty value that is not an enum constant name makes valueOf throw
        // IllegalArgumentException.
        if (!StringUtil.isEmpty(achievementTypeValue)) {
            achievementType = Achievement.AchievementType.valueOf(achievementTypeValue);
        }

        // Both score extensions must hold integer text; a null or non-numeric value makes parseInt
        // throw NumberFormatException.
        int currentScore = Integer.parseInt(imageHolder.getExtension("achievemenCurrentScore"));
        int requireScore = Integer.parseInt(imageHolder.getExtension("achievementRequireScore"));

        // Time-spent scores are divided by 60 with integer division, e.g. 150 and 600 become 2 and
        // 10, and those values feed both the bar and the captions.
        if (achievementType == Achievement.AchievementType.time_spent) {
            currentScore = currentScore / 60;
            requireScore = requireScore / 60;
        }


        // Max is set before progress so the progress value is clamped against the new maximum
        // rather than the previous one.
        progress.setMax(requireScore);
        progress.setProgress(currentScore);

        title.setText(imageHolder.getTitle());

        caption1.setText("" + currentScore);
        caption2.setText("" + requireScore);

        if(!convertViewIsNotNull)
        {
            View imgContainer = resultView.findViewById(OSUtil.getResourceId("achievement_img_container"));
            View iconContainer = resultView.findViewById(OSUtil.getResourceId("achievement_idicator_container"));

            APUIUtils.adjustLayoutHeightSize(imgContainer,scale);
            APUIUtils.adjustLayoutWidthSize(imgContainer,scale);
            APUIUtils.adjustLayoutWidthSize(iconContainer,scale);
        }

        return resultView;
    }
}
