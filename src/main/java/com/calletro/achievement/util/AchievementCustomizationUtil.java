/*
 * Supplies the achievement colour and icon customization to a listener, preferring a copy already
 * stored in AppData. When none is stored, it starts a loader for the given timeline id and passes
 * the loader's result on; if the loader fails, the built-in default JSON is parsed instead. In
 * every path here the listener receives onTaskComplete and never handleException.
 */
package com.calletro.achievement.util;

import com.calletro.achievement.loader.AchievementCustomizationLoader;
import com.calletro.achievement.model.APAchievementCustomization;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;

public class AchievementCustomizationUtil {

    /**
     * Fallback used only when the remote load fails; it is parsed into APAchievementCustomization,
     * and Gson ignores any key that matches no field of that model.
     */
    public final static String ACHIEVEMENT_DEFAULT_CUSTOMIZATION_JSON = "{\"colors\":{\"main_color\":\"ffc60021\",\"secondary_color\":\"ff242424\",\"text_color\":\"ffdadada\",\"secondary_text_color\":\"dadada\",\"background_color\":\"ffe9eaec\"},\"icons\":{\"like\":\"http://assets-production.example/qa/stars/uploads/537df63785ecda2a75000033_1400763959.png\",\"liked\":\"http://assets-production.example/qa/stars/uploads/537df63785ecda2a75000034_1400763959.png\",\"retweet\":\"http://assets-production.example/qa/stars/uploads/537df63785ecda2a75000035_1400763959.png\",\"retweeted\":\"http://assets-production.example/qa/stars/uploads/537df63785ecda2a75000036_1400763959.png\",\"share\":\"http://assets-production.example/qa/stars/uploads/537df63785ecda2a75000037_1400763959.png\",\"write_a_post\":\"http://assets-production.example/qa/stars/uploads/537df63885ecda2a75000038_1400763960.png\",\"comment\":\"http://assets-production.example/qa/stars/uploads/537df63885ecda2a75000039_1400763960.png\",\"live\":\"http://assets-production.example/qa/stars/uploads/537df63885ecda2a7500003a_1400763960.png\",\"back\":\"http://assets-production.example/qa/stars/uploads/537df63885ecda2a7500003b_1400763960.png\"},\"images\":{\"background_portrait\":null,\"background_landscape\":null}}";

    public static void loadColorCustomization(String timelineId, final AsyncTaskListener listener) {

        String customizationJson = AppData.getProperty(AchievementConsts.ACHIEVEMENT_COLOR_CUSTOMIZATION);

        // A null or empty stored string counts as not cached. The loaded result is handed on but
        // not written to AppData here.
        if (StringUtil.isEmpty(customizationJson)) {
            AchievementCustomizationLoader loader = new AchievementCustomizationLoader(timelineId, new AsyncTaskListener<APAchievementCustomization>() {
                @Override
                public void onTaskStart() {

                }

                @Override
                public void onTaskComplete(APAchievementCustomization result) {
                    listener.onTaskComplete(result);
                }

                @Override
                public void handleException(Exception e) {
                    APAchievementCustomization defaultCustomization= (new Gson()).fromJson(ACHIEVEMENT_DEFAULT_CUSTOMIZATION_JSON, APAchievementCustomization.class);
                    listener.onTaskComplete(defaultCustomization);
                }
            }, true);
            loader.doQuery();
        } else {
            listener.onTaskComplete(new Gson().fromJson(customizationJson, APAchievementCustomization.class));
        }

    }

    /**
     * Constant names are lowercase to equal the keys of the colors object in the default JSON, for
     * example main_color.
     */
    public static enum CustomizationArea {
        main_color,
        secondary_color,
        text_color,
        background_color,
        secondary_text_color
    }

}
