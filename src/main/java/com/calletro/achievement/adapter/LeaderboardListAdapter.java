/*
 * Binds leaderboard rows on top of the image-loading base adapter, using the leaderboard avatar
 * cell type. For each position it shows a leader marker on the first row, the player's name or a
 * fallback, and the score. A row whose device ids include this device is labelled with its name or
 * a localized 'me' text. Ranks above 999 are formatted in thousands. Colours come from the
 * customization held by the hosting LeaderboardActivity, so the adapter's context must be that
 * activity. A ViewHolder is cached on each row view, and isConverted decides from a view tag
 * whether one already exists.
 */
package com.calletro.achievement.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.achievement.activities.LeaderboardActivity;
import com.calletro.achievement.model.APAchievementCustomization;
import com.calletro.achievement.util.AchievementCustomizationUtil;
import com.calletro.identityservice.AISUtil;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.CustomCharacterSpan;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LeaderboardListAdapter extends ImageBaseAdapter {

    /**
     * Cell type passed to the base adapter for every row.
     */
    private static final String LEADERBOARD_AVATAR_TAG = "leaderboard_avatar";

    public LeaderboardListAdapter(Context context, List<ImageHolder> imageHolders, Mapper mapper) {
        super(context, imageHolders, mapper, LEADERBOARD_AVATAR_TAG);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View resultView = super.getView(position, convertView, parent);

        // Set on every bind, before applyColors recolours the rank text's parent view.
        resultView.findViewById(OSUtil.getResourceId("rank_container")).setBackgroundColor(Color.parseColor("#242424"));

        ViewHolder holder;

        // A view tagged as converted already holds a ViewHolder under the view_holder_tag key; any
        // other view gets a new one stored there.
        if(!isConverted(resultView)){
            holder = new ViewHolder(resultView);
            resultView.setTag(OSUtil.getStringResourceIdentifier("view_holder_tag"), holder);
        } else{
            holder = (ViewHolder) resultView.getTag(OSUtil.getStringResourceIdentifier("view_holder_tag"));
        }

        // Only position 0 shows the leader image; every other row hides it, so a recycled row does
        // not keep it.
        holder.leaderImage.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        String name = getImageHolders().get(position).getTitle();

        if(null != name)
        {
            holder.userName.setText(name);
        }
        else
        {
            // A null title falls back to the localized anonymous text.
            holder.userName.setText(StringUtil.getTextFromKey("annonymous"));
        }

        String devicesInfo = getImageHolders().get(position).getExtension("devices_ids");

        if(null != devicesInfo){

            Gson gson = new Gson();
            // devices_ids holds a JSON array of strings; malformed JSON makes Gson throw
            // JsonSyntaxException.
            List<String> devicesIds = gson.fromJson(devicesInfo,new TypeToken<List<String>>(){}.getType());

            // When this device's UUID is among the row's device ids, the row belongs to the
            // current user. It keeps its name, or uses the localized 'me' text when the name is
            // empty, overriding the text set above.
            if(null != devicesIds && devicesIds.contains(AISUtil.getUUID()))
            {
                String currentUserTitle = StringUtil.isEmpty(name) ? StringUtil.getTextFromKey("leaderboard_me") : name;

                holder.userName.setText(currentUserTitle);
            }

        }

        String rankValue = getImageHolders().get(position).getExtension("rank");

        // Ranks above 999 are shown in thousands using integer division, e.g. 12500 becomes
        // "+12k". A non-numeric rank makes Long.valueOf throw NumberFormatException.
        if(rankValue != null && Long.valueOf(rankValue) > 999){
            String rank = "+" + Long.valueOf(rankValue) / 1000 + "k";

            SpannableString spannableString = new SpannableString(rank);
            // For "+12k": the plus sign at index 0 gets a relative size and the custom character
            // span, the digits from index 1 up to the last character are enlarged most, and the
            // final "k" gets its own size. Extra-large screens use the larger factor in each case.
            spannableString.setSpan(new RelativeSizeSpan(OSUtil.isXLargeScreen()  ? 1.5f : 1), 0, 1 , 0);
            spannableString.setSpan(new CustomCharacterSpan(), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(OSUtil.isXLargeScreen()  ? 3f : 2.2f), 1, rank.length() - 1, 0);
            spannableString.setSpan(new RelativeSizeSpan(OSUtil.isXLargeScreen() ? 1.9f : 1.5f), rank.length() - 1, rank.length(), 0);
            holder.rank.setText(spannableString);
        } else {
            // Ranks up to 999, or a null rank, are shown as plain text at size 22 in scaled
            // pixels.
            holder.rank.setTextSize(22);
            holder.rank.setText(getImageHolders().get(position).getExtension("rank"));
        }

        holder.score.setText(getImageHolders().get(position).getExtension("score"));

        applyColors(holder);

        return resultView;
    }

    private void applyColors(ViewHolder holder){
        // Casting mContext requires the adapter to be created with a LeaderboardActivity; any
        // other context throws ClassCastException.
        APAchievementCustomization customizationScheme = ((LeaderboardActivity) mContext).getAchievementsCustomization();

        // Colour values are stored without the leading hash, which is prepended before parsing; a
        // missing or malformed value makes Color.parseColor throw IllegalArgumentException.
        int mainColor = Color.parseColor("#" + customizationScheme.getColors().get(AchievementCustomizationUtil.CustomizationArea.main_color.toString()));
        int textColor1 = Color.parseColor("#" + customizationScheme.getColors().get(AchievementCustomizationUtil.CustomizationArea.text_color.toString()));

        holder.score.setTextColor(Color.BLACK);
        holder.rank.setTextColor(textColor1);
        ((View)holder.rank.getParent()).setBackgroundColor(mainColor);
    }

    @Override
    protected boolean isConverted(View resultView) {
        // Conversion is decided only by a string tag: a view counts as converted when it is tagged
        // "converted" under converted_view_custom_tag.
        return "converted".equals((String) resultView.getTag(OSUtil.getStringResourceIdentifier("converted_view_custom_tag")));
    }

    public static class ViewHolder{
        public TextView rank;
        public TextView score;
        public TextView userName;
        public ImageView leaderImage;

        public ViewHolder(View rootView){
            userName = (TextView) rootView.findViewById(OSUtil.getResourceId("user_name"));
            rank = (TextView) rootView.findViewById(OSUtil.getResourceId("rank_text"));
            score = (TextView) rootView.findViewById(OSUtil.getResourceId("score_text"));
            leaderImage = (ImageView)rootView.findViewById(OSUtil.getResourceId("rank_image"));
        }
    }
}
