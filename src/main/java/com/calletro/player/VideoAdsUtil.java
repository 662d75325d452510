/*
 * Static helpers for video advertising. They build extension key names from device type (tablet or
 * phone), live and inline flags, and look those keys up in a category or the account to get ad
 * units. They launch the fullscreen player, creating a Midrolls tracker when mid-rolls are
 * enabled, and they fill ad analytics maps. The one static midrolls field is shared state: it is
 * replaced by launchPlayerActivity and playAdVideo, stopped by stopMidrolls and read by
 * sentAdVideoAnalytics.
 */
package com.calletro.player;

import android.app.Activity;
import android.content.Context;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.model.APAdProviderType;
import com.calletro.model.APCategory;
import com.calletro.plugin_manager.playersmanager.AdsConfiguration;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayableConfiguration;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Map;

/**
 * Support class for video advertisement
 */
public class VideoAdsUtil {
    /**
     * Key names for ad analytics maps; this class itself fills CONTENT_VIDEO_DURATION,
     * AD_BREAK_TIME and MIDROLL_INTERVAL.
     */
    public static final String VIDEO_AD_TYPE = "Video Ad Type";
    public static final String AD_EXIT_METHOD = "Ad Exit Method";
    public static final String AD_BREAK_TIME = "Ad Break Time";
    public static final String AD_BREAK_DURATION = "Ad Break Duration";
    public static final String CONTENT_VIDEO_DURATION = "Content Video Duration";
    public static final String MIDROLL_INTERVAL = "midroll_interval";
    public static final String AD_PROVIDER = "Ad Provider";
    public static final String AD_UNIT = "Ad Unit";
    public static final String TIME_WHEN_SKIPPED = "Time when skipped";
    public static final String TIME_WHEN_EXITED = "Time when exited";
    public static final String AD_SERVER_ERROR = "Ad Server Error";
    public static final String CLICKED = "Clicked";
    public static final String SKIPPABLE = "Skippable";
    public static final String SKIPPED = "Skipped";

    public enum AdVideoType {
        Preroll,
        Midroll,
        Postroll
    }

    public enum AdExitMethod {
        COMPLETED,
        SKIPPED,
        SERVER_ERROR,
        CLOSED_APP ,
        CLICKED,
        UNSPECIFIED,
        ANDOID_BACK_BUTTON
    }

    private static final String TAG = VideoAdsUtil.class.getSimpleName();

    /**
     * Each preroll key combines three choices (inline or not, live or not, tablet or phone), and
     * getPrerollExtension selects among them.
     */
    public static final String PREROLL_SMARTPHONE_EXTENSION = "preroll_android_phone";
    public static final String PREROLL_TABLET_EXTENSION = "preroll_android_tablet";
    public static final String PREROLL_LIVE_SMARTPHONE_EXTENSION = "preroll_live_android_phone";
    public static final String PREROLL_LIVE_TABLET_EXTENSION = "preroll_live_android_tablet";
    public static final String PREROLL_INLINE_SMARTPHONE_EXTENSION = "preroll_inline_android_phone";
    public static final String PREROLL_INLINE_TABLET_EXTENSION = "preroll_inline_android_tablet";
    public static final String PREROLL_INLINE_LIVE_SMARTPHONE_EXTENSION = "preroll_inline_live_android_phone";
    public static final String PREROLL_INLINE_LIVE_TABLET_EXTENSION = "preroll_inline_live_android_tablet";

    /**
     * Postroll and midroll keys vary only by device type.
     */
    public static final String DEFAULT_POSTROLL_SMARTPHONE_EXTENSION = "postroll_android_phone";
    public static final String DEFAULT_POSTROLL_TABLET_EXTENSION = "postroll_android_tablet";
    public static final String DEFAULT_MIDDROLL_SMARTPHONE_EXTENSION = "midroll_android_phone";
    public static final String DEFAULT_MIDDROLL_TABLET_EXTENSION = "midroll_android_tablet";

    /**
     * Tracker for the latest player started with mid-rolls enabled; it stays set after
     * stopMidrolls.
     */
    private static Midrolls midrolls;

    /**
     * clear() stops the timer and detaches the listeners but keeps the object, so
     * sentAdVideoAnalytics still reports its last values.
     */
    public static void stopMidrolls() {
            if (midrolls != null) {
                midrolls.clear();
            }
    }

    /**
     * The midroll_interval extension is stored in seconds, while positions and durations here are
     * in milliseconds.
     */
    public static final int SECOND_TO_MILLISECOND = 1000;

    /**
     * Example: inline true, live false, on a phone gives "preroll_inline_android_phone".
     */
    public static String getPrerollExtension(boolean isLiveProgram, boolean isInlineCategory) {
        String extensionName;
        if (isInlineCategory) {
            if (isLiveProgram) {
                extensionName = OSUtil.isTablet() ? PREROLL_INLINE_LIVE_TABLET_EXTENSION : PREROLL_INLINE_LIVE_SMARTPHONE_EXTENSION;
            } else {
                extensionName = OSUtil.isTablet() ? PREROLL_INLINE_TABLET_EXTENSION : PREROLL_INLINE_SMARTPHONE_EXTENSION;
            }
        } else {
            if (isLiveProgram) {
                extensionName = OSUtil.isTablet() ? PREROLL_LIVE_TABLET_EXTENSION : PREROLL_LIVE_SMARTPHONE_EXTENSION;
            } else {
                extensionName = OSUtil.isTablet() ? PREROLL_TABLET_EXTENSION : PREROLL_SMARTPHONE_EXTENSION;
            }
        }
        return extensionName;
    }

    public static String getPostrollExtension() {
        return OSUtil.isTablet() ? DEFAULT_POSTROLL_TABLET_EXTENSION : DEFAULT_POSTROLL_SMARTPHONE_EXTENSION;
    }

    public static String getMidrollExtension() {
        return OSUtil.isTablet() ? DEFAULT_MIDDROLL_TABLET_EXTENSION : DEFAULT_MIDDROLL_SMARTPHONE_EXTENSION;
    }

    public static String getCategoryPreroll(APCategory category, boolean isLiveProgram, boolean isInlineCategory) {
        String extensionName = getPrerollExtension(isLiveProgram, isInlineCategory);

        // The cast expects the extension to hold a String.
        return (String) category.getExtension(extensionName);
    }

    public static String getCategoryPostroll(APCategory category) {

            return (String) category.getExtension(getPostrollExtension());

    }

    public static String getCategoryMidroll(APCategory category) {

        return (String) category.getExtension(getMidrollExtension());
    }

    /**
     * Returns null whenever no account is loaded, whatever the key.
     */
    public static String getExtension(String extensionName) {
        if (AppData.getAPAccount() != null) {
            return (String) AppData.getAPExtension(extensionName);
        }
        return null;
    }

    /**
     * This method tries to get the preroll set for a specific item.
     *
     * @return Item preroll if exists, if not, the account preroll is returned.
     */
    public static String getItemPreroll(String itemID, boolean isLiveProgram, boolean isInlineCategory) {
        // Example: item "42", not live, not inline, on a tablet looks up
        // "preroll_android_tablet_42", and falls back to the account's "preroll_android_tablet"
        // when that is null or empty.
        String extensionName = getPrerollExtension(isLiveProgram, isInlineCategory) + "_" + itemID;
        String result = getExtension(extensionName);

        if(StringUtil.isEmpty(result)) {
            result = getAccountPreroll(isLiveProgram, isInlineCategory);

        }

        return result;
    }

    public static String getAccountPreroll(boolean isLiveProgram, boolean isInlineCategory) {
        return getExtension(getPrerollExtension(isLiveProgram, isInlineCategory));
    }

    public static String getAccountPostroll() {

            return getExtension(getPostrollExtension());

    }

    public static String getAccountMidroll() {
        return getExtension(getMidrollExtension());
    }

    /**
     * Example: an extension of "30" gives 30000. A missing or non-numeric value gives 0, which
     * isMidrollEnable treats as disabled.
     */
    public static int getAccountMidrolIntervall() {
        String extensionName = MIDROLL_INTERVAL;
        int result = 0;

        if (getExtension(extensionName) != null) {
            try {
                //extension is in seconds, we need to save it as milliseconds
                result = Integer.parseInt((String) AppData.getAPExtension(extensionName)) * SECOND_TO_MILLISECOND;
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    /**
     * -777 is the default request code; Midrolls also uses it when it plays an ad.
     */
    public static void launchPlayerActivity(Context context, Playable playable) {
        launchPlayerActivity(context, playable, -777);
    }


    public static void launchPlayerActivity(Context context, Playable playable, int requestCode) {
        APLogger.debug(TAG, "launchPlayerActivity called with playable: " + playable.toString());

        // No configuration is passed, so the player starts with its defaults.
        PlayersManager.getInstance().createPlayer(playable, context).playInFullscreen(null, requestCode, context);

        // Mid-roll tracking also needs a Google ad provider here; playAdVideo does not check for
        // one.
        if (isMidrollEnable(playable) && AppData.getAdProvider(APAdProviderType.Google) != null) {
            midrolls = new Midrolls(playable, playable.getPlayableName());
        }

    }

    /**
     * Segments never get a mid-roll tracker.
     */
    public static void startPlayerSegment(Activity context, Playable playable, int requestCode, String startPosition, String endPosition) {
        APLogger.debug(TAG, "startPlayerSegment called with playable: " + playable.toString() + "requestCode: " + requestCode + " startPosition: " + startPosition + " endPosition: " + endPosition);

        PlayerContract playerContract = PlayersManager.getInstance().createPlayer(playable, context);
        PlayableConfiguration.Builder configurationBuilder = new PlayableConfiguration.Builder();

        try {
            // If either position is null or not an integer, no range is set and the whole item
            // plays.
            configurationBuilder.setStartEndTime(Integer.valueOf(startPosition), Integer.valueOf(endPosition));
        } catch (NumberFormatException ignored) {
        }

        playerContract.playInFullscreen(configurationBuilder.build(), requestCode, context);
    }

    /**
     * Live content never gets mid-rolls; other content needs an account mid-roll unit and an
     * interval above zero.
     */
    public static boolean isMidrollEnable(Playable playable) {
        boolean result = false;
        if (!playable.isLive()) {
            result = (getAccountMidroll() != null && getAccountMidrolIntervall() > 0);
        }
        return result;
    }

    public static void playAdVideo(Context context, Playable playable, int requestCode, AdsConfiguration adsConfiguration) {
        final PlayableConfiguration.Builder configurationBuilder = new PlayableConfiguration.Builder();
        configurationBuilder.setAdsConfiguration(adsConfiguration);
        PlayersManager.getInstance().createPlayer(playable, context).playInFullscreen(configurationBuilder.build(), requestCode, context);
        // Ads marked skip do not replace the current tracker.
        if (isMidrollEnable(playable) && !adsConfiguration.isSkipAd()) {
            midrolls = new Midrolls(playable, adsConfiguration.getAnalyticsScreenName());
        }

        // The screen view uses the configured screen type, or "Video Loading Screen" when none is
        // set.
        if(StringUtil.isNotEmpty(adsConfiguration.getScreenType())) {
            AnalyticsAgentUtil.setScreenView(adsConfiguration.getScreenType(), adsConfiguration.getAnalyticsScreenName());
        }
        else {
            AnalyticsAgentUtil.setScreenView("Video Loading Screen", adsConfiguration.getAnalyticsScreenName());
        }
    }

    /**
     * Adds additional information to base analytics information map.
     *
     * Sent following information to analytics regarding to playing advertisement
     *
     * Parameter named "Content Video Duration"
     * Parameter name "midroll_interval"
     * Parameter name "Ad Break Time"
     *
     *
     * @param videoAnalyticsMap is the map which contain values of analytics
     */
    public static void sentAdVideoAnalytics(Map<String, String> videoAnalyticsMap) {
        // With a tracker, its own duration, break time and interval are sent. Without one, the
        // player's duration and position are used, or zero when there is no player, and the
        // interval is always zero.
        if (midrolls != null) {
            midrolls.sentAdVideoAnalytics(videoAnalyticsMap);
        } else {
            if(APDynamicConfiguration.getPlayerConfiguration() != null && APDynamicConfiguration.getPlayerConfiguration().getPlayer() != null) {
                videoAnalyticsMap.put(CONTENT_VIDEO_DURATION, timeInFormat(APDynamicConfiguration.getPlayerConfiguration().getPlayer().getDuration()));
                videoAnalyticsMap.put(AD_BREAK_TIME, timeInFormat(APDynamicConfiguration.getPlayerConfiguration().getPlayer().getCurrentPosition()));
            }
            else {
                videoAnalyticsMap.put(CONTENT_VIDEO_DURATION, timeInFormat(0));
                videoAnalyticsMap.put(AD_BREAK_TIME, timeInFormat(0));
            }

            videoAnalyticsMap.put(MIDROLL_INTERVAL, timeInFormat(0));

            AnalyticsAgentUtil.logEvent("Watch Video Advertisement", videoAnalyticsMap);
        }

    }

    /**
     * Formats a duration in milliseconds as a time string
     * @param millisecond value for analytics
     * @return String in time format
     */
    public static String timeInFormat(long millisecond) {
        // Delegates to StringUtil.parseDuration with its flag set to true.
        return StringUtil.parseDuration(millisecond, true);
    }
}
