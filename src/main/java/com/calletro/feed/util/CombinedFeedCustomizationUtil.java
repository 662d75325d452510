/*
 * Resolves look-and-feel values for the combined feed from a per-category APFeedCustomization
 * fetched through FeedUtil.getFeedsCustomizationData. When no customization applies, colors fall
 * back to app color resources and image URLs fall back to null. Each getter comes as a short
 * overload that fills a trailing parameter with an empty string and delegates to the longer form.
 * getAreaColor joins an optional alpha prefix to a stored hex color and parses it, and setBgColor
 * applies the resulting background color to a view group. getDefaultFeedCustomization builds a
 * fallback object from the embedded JSON string.
 */
package com.calletro.feed.util;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.calletro.app.CustomApplication;
import com.calletro.stars.commons.model.APFeedCustomization;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.OSUtil;
import com.google.gson.Gson;

public class CombinedFeedCustomizationUtil {

    /**
     * Format for the color resource name, where %s becomes a CustomizationArea name: main_color
     * gives combined_feed_main_color_color.
     */
    public static final String RES_COLOR = "combined_feed_%s_color";

    /**
     * Fallback customization data. Colors are hex strings, eight digits with an alpha prefix
     * except secondary_text_color, which has six. Icon URLs are keyed by action, and both
     * background images are null.
     */
    public static final String DEFAULT_CUSTOMIZATION_JSON = "{\"colors\":{\"main_color\":\"ffc60021\",\"secondary_color\":\"ff242424\",\"text_color\":\"ffdadada\",\"secondary_text_color\":\"dadada\",\"background_color\":\"ffe9eaec\"},\"icons\":{\"like\":\"http://assets.example/qa/stars/uploads/537df63785ecda2a75000033_1400763959.png\",\"liked\":\"http://assets.example/qa/stars/uploads/537df63785ecda2a75000034_1400763959.png\",\"retweet\":\"http://assets.example/qa/stars/uploads/537df63785ecda2a75000035_1400763959.png\",\"retweeted\":\"http://assets.example/qa/stars/uploads/537df63785ecda2a75000036_1400763959.png\",\"share\":\"http://assets.example/qa/stars/uploads/537df63785ecda2a75000037_1400763959.png\",\"write_a_post\":\"http://assets.example/qa/stars/uploads/537df63885ecda2a75000038_1400763960.png\",\"comment\":\"http://assets.example/qa/stars/uploads/537df63885ecda2a75000039_1400763960.png\",\"live\":\"http://assets.example/qa/stars/uploads/537df63885ecda2a7500003a_1400763960.png\",\"back\":\"http://assets.example/qa/stars/uploads/537df63885ecda2a7500003b_1400763960.png\"},\"images\":{\"background_portrait\":null,\"background_landscape\":null}}";


    /**
     * Each constant name is used verbatim through toString, both to build the color resource name
     * and as the key into the customization's colors, so renaming one breaks both lookups for that
     * area.
     */
    public enum CustomizationArea {
        main_color,
        secondary_color,
        text_color,
        background_color,
        secondary_text_color,
    }

    /**
     * Shorthand with an empty alpha, so the stored color must already be six or eight hex digits
     * for parseColor to accept it.
     */
    public static int getAreaColor(Context context, CustomizationArea area, String categoryId) {
        return getAreaColor(context, area, categoryId, "");
    }

    /**
     * Passes an empty feedID, and alpha moves into the last parameter of the full overload.
     */
    public static int getAreaColor(Context context, CustomizationArea area, String categoryId, String alpha) {
        return getAreaColor(context, area, categoryId, "", alpha);
    }

    /**
     * Neither context nor feedID is read here, and resources come from the application context
     * instead.
     */
    public static int getAreaColor(Context context, CustomizationArea area, String categoryId, String feedID, String alpha) {
        Context appContext = CustomApplication.getAppContext();
        int resourceId = OSUtil.getColorResourceIdentifier(RES_COLOR.replace("%s", area.toString()));
        // The resource color is read first, so a missing customization or a missing color key
        // still yields this default.
        int defColor = appContext.getResources().getColor(resourceId);
        // A null categoryId falls back to the id of FeedUtil.getFeedFirstTimeLine(), unlike the
        // image and icon getters, which pass null through.
        APFeedCustomization customization = FeedUtil.getFeedsCustomizationData ( categoryId == null ?
                FeedUtil.getFeedFirstTimeLine().getId() : categoryId);
        String colorString = customization == null ? null : customization.getColors().get(area.toString());
        if(colorString != null) {
            // Color.parseColor takes six or eight hex digits after #. An empty alpha on ffc60021
            // gives #ffc60021, and alpha 80 on dadada gives #80dadada. A two-digit alpha on an
            // eight-digit value gives ten digits, and parseColor then throws
            // IllegalArgumentException.
            colorString = "#" + alpha + colorString;
            return Color.parseColor(colorString);
        }
        return defColor;
    }

    public static String getBackgroundImage(boolean isLandscape, String categoryId) {
        return getBackgroundImage(isLandscape, categoryId, "");
    }

    /**
     * Returns null when the category has no customization or the chosen image entry is absent or
     * null, as both are in the default JSON; feedID is not read.
     */
    public static String getBackgroundImage(boolean isLandscape, String categoryId, String feedID) {
        String imageUrl = null;
        APFeedCustomization feedsCustomizationData = FeedUtil.getFeedsCustomizationData(categoryId);
        if (feedsCustomizationData != null) {
            imageUrl = isLandscape ? feedsCustomizationData.getImages().get("background_landscape")
                    : feedsCustomizationData.getImages().get("background_portrait");
        }
        return imageUrl;
    }

    public static String getLikeIconUrl(boolean isSelected, String categoryId) {
        return getLikeIconUrl(isSelected, categoryId, "");
    }

    /**
     * The result depends only on categoryId: isSelected and feedID are not read, so the same like
     * icon comes back in both states.
     */
    public static String getLikeIconUrl(boolean isSelected, String categoryId, String feedID) {
        String imageUrl = null;
        APFeedCustomization feedsCustomizationData = FeedUtil.getFeedsCustomizationData(categoryId);
        if (feedsCustomizationData != null) {
            imageUrl = feedsCustomizationData.getIcons().getLike();
        }
        return imageUrl;
    }

    public static String getCommentIconUrl(boolean isSelected, String categoryId) {
        return getCommentIconUrl(isSelected, categoryId, "");
    }

    /**
     * Like the other icon getters, this one reads a single field of the icons object and returns
     * null when the category has no customization.
     */
    public static String getCommentIconUrl(boolean isSelected, String categoryId, String feedID) {
        String imageUrl = null;
        APFeedCustomization feedsCustomizationData = FeedUtil.getFeedsCustomizationData(categoryId);
        if (feedsCustomizationData != null) {
            imageUrl = feedsCustomizationData.getIcons().getComment();
        }
        return imageUrl;
    }

    public static String getRetweetIconUrl(boolean isSelected, String categoryId) {
        return getRetweetIconUrl(isSelected, categoryId, "");
    }

    public static String getRetweetIconUrl(boolean isSelected, String categoryId, String feedID) {
        String imageUrl = null;
        APFeedCustomization feedsCustomizationData = FeedUtil.getFeedsCustomizationData(categoryId);
        if (feedsCustomizationData != null) {
            imageUrl = feedsCustomizationData.getIcons().getRetweet();
        }
        return imageUrl;
    }

    public static String getShareIconUrl(boolean isSelected, String categoryId) {
        return getShareIconUrl(isSelected, categoryId, "");
    }

    public static String getShareIconUrl(boolean isSelected, String categoryId, String feedID) {
        String imageUrl = null;
        APFeedCustomization feedsCustomizationData = FeedUtil.getFeedsCustomizationData(categoryId);
        if (feedsCustomizationData != null) {
            imageUrl = feedsCustomizationData.getIcons().getShare();
        }
        return imageUrl;
    }

    public static String getPostIconUrl(boolean isSelected, String categoryId) {
        return getPostIconUrl(isSelected, categoryId, "");
    }

    /**
     * Returns the write_a_post icon, again independent of isSelected and feedID.
     */
    public static String getPostIconUrl(boolean isSelected, String categoryId, String feedID) {
        String imageUrl = null;
        APFeedCustomization feedsCustomizationData = FeedUtil.getFeedsCustomizationData(categoryId);
        if (feedsCustomizationData != null) {
            imageUrl = feedsCustomizationData.getIcons().getWrite_a_post();
        }
        return imageUrl;
    }

    public static void setBgColor(Context context, ViewGroup group, String categoryId) {
        setBgColor(context, group, categoryId, "");
    }

    /**
     * Views on screens that OSUtil reports as extra large keep their existing background. feedId
     * is not passed on, so the color lookup uses only categoryId.
     */
    public static void setBgColor(Context context, ViewGroup group, String categoryId, String feedId) {

        //dont set BG color on tablets or widescreen devices.
        if (group != null && !OSUtil.isXLargeScreen()) {
            group.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(context,
                    CombinedFeedCustomizationUtil.CustomizationArea.background_color, categoryId));
        }
    }

    public static String getLiveIconUrl(boolean isSelected, String categoryId) {
        return getLiveIconUrl(isSelected, categoryId, "");
    }
    /**
     * Returns the live icon, resolved the same way as the other icon getters.
     */
    public static String getLiveIconUrl(boolean isSelected, String categoryId, String feedID) {
        String imageUrl = null;
        APFeedCustomization feedsCustomizationData = FeedUtil.getFeedsCustomizationData(categoryId);
        if (feedsCustomizationData != null) {
            imageUrl = feedsCustomizationData.getIcons().getLive();
        }
        return imageUrl;
    }

    /**
     * Each call parses the embedded JSON into a new object and marks it with setDefault(true), so
     * callers can tell it apart from fetched data.
     */
    public static APFeedCustomization getDefaultFeedCustomization() {

        APFeedCustomization feedCustomization = new APFeedCustomization();
        Gson gson = new Gson();
        feedCustomization = gson.fromJson(DEFAULT_CUSTOMIZATION_JSON, APFeedCustomization.class);
        feedCustomization.setDefault(true);
        return feedCustomization;
    }

}
