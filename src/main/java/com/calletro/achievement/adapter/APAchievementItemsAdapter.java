/*
 * Binds one achievement cell in the horizontal list. The base adapter provides the view, and only
 * new cells have their image and indicator containers resized by the scale factor. Every bind then
 * sets the indicator background from the done flag, and the progress bar and the achieved and
 * required counts from extension strings. Time-spent achievements show both scores divided by 60.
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

public class APAchievementItemsAdapter extends ImageBaseAdapter {

    /**
     * Scale factor applied once to each freshly inflated cell.
     */
    float scale;

    public APAchievementItemsAdapter(Context context, List<ImageHolder> imageHolders, Mapper mapper, float scale) {
        super(context, imageHolders, mapper);

        this.scale = scale;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before the base call replaces the view, so the later check still separates new
        // cells from recycled ones.
        boolean isConverted = convertView != null;
        View resultView = super.getView(position, convertView, parent);

        // Resizing only new cells keeps the layout adjustment from being repeated on recycled
        // views.
        if (!isConverted)
        {
            View imgContainer = resultView.findViewById(OSUtil.getResourceId("achievement_img_container"));
            View iconContainer = resultView.findViewById(OSUtil.getResourceId("achievement_idicator_container"));

            APUIUtils.adjustLayoutHeightSize(imgContainer,scale);
            APUIUtils.adjustLayoutWidthSize(imgContainer,scale);
            APUIUtils.adjustLayoutWidthSize(iconContainer,scale);
        }

        TextView title = (TextView) resultView.findViewById(OSUtil.getResourceId("achievement_title"));
        TextView caption1 = (TextView) resultView.findViewById(OSUtil.getResourceId("achievement_text_indicator_achived"));
        TextView caption2 = (TextView) resultView.findViewById(OSUtil.getResourceId("achievement_text_indicator_total"));
        ProgressBar progress = (ProgressBar) resultView.findViewById(OSUtil.getResourceId("achievement_progress_bar"));

        View view = resultView.findViewById(OSUtil.getResourceId("achievement_idicator_container"));

        ImageHolder imageHolder = (ImageHolder) getItem(position);
        // achievementIsDone parses as false when it is absent or not "true", which selects the
        // not-done background.
        int resourceId = OSUtil.getColorResourceIdentifier(!Boolean.parseBoolean(imageHolder.getExtension("achievementIsDone")) ? "achivement_badge_bg" : "achievement_achieved_badge_bg");
        view.setBackgroundResource(resourceId);

        String achievementTypeValue = imageHolder.getExtension("achievementType");

        Achievement.AchievementType achievementType = null;

        // Without a type string no conversion happens; a non-empty name that is not an enum
        // constant makes valueOf throw IllegalArgumentException.
        if (!StringUtil.isEmpty(achievementTypeValue)) {
            achievementType = Achievement.AchievementType.valueOf(achievementTypeValue);
        }

        // Missing or non-numeric score strings make parseInt throw NumberFormatException.
        int currentScore = Integer.parseInt(imageHolder.getExtension("achievemenCurrentScore"));
        int requireScore = Integer.parseInt(imageHolder.getExtension("achievementRequireScore"));

        // Integer division by 60, e.g. 3599 becomes 59, so any value under 60 shows as 0.
        if (achievementType == Achievement.AchievementType.time_spent) {
            currentScore = currentScore / 60;
            requireScore = requireScore / 60;
        }


        // Max is set first, so the progress value is clamped to the new maximum.
        progress.setMax(requireScore);
        progress.setProgress(currentScore);

        title.setText(imageHolder.getTitle());

        caption1.setText("" + currentScore);
        caption2.setText("" + requireScore);

        return resultView;
    }
}
