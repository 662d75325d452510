/*
 * Collects attributes of an Asset into string-keyed maps, using the key constants declared in this
 * class, for a media-watched action and an add-to-my-list action. One shared instance is handed
 * out through getInstance and created on first use. mediaWatched reads the asset's name, id, end
 * date, tags and type through AppCommonMethod helpers, reads device details from android.os.Build,
 * and changes two entries when the asset is live TV. addMyList builds a smaller map from the same
 * asset fields.
 */
package com.dalbenix.sott.utils.clevertapmanager;

import android.content.Context;
import android.os.Build;

import com.kaltura.client.types.Asset;
import com.dalbenix.sott.utils.AppCommonMethod;
import com.dalbenix.sott.utils.SharedPrefHelper;

import java.util.HashMap;

public class CleverTapManager {

    private static final String SIGN_IN = "Signed In";
    private static final String SIGN_OUT = "Signed Out";
    private static final String SIGN_IN_TYPE = "Signed In Type";
    private static final String SIGN_IN_ORIGIN = "Signed In Origin";
    public static final String IDENTITY = "Identity";
    public static final String EMAIL = "Email";
    public static final String DEVICE_ID = "Device Id";

    /**
     * Holds the single shared instance; it stays null until the first getInstance call.
     */
    private static CleverTapManager cleverTapManager;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CleverTapManager getInstance() {
        if (cleverTapManager == null) {
            cleverTapManager = new CleverTapManager();
        }
        return cleverTapManager;
    }

    public void setSignInEvent(Context mContext, String signInResult, String logInOrLoInType) {

    }

    public void setSignOutEvent(Context mContext) {

    }

    public void setDeviceId(Context mContext) {

    }

    /**
     * Attribute keys for the asset maps below; each string is used verbatim as a map key, so
     * changing one changes the key the map carries.
     */
    public static final String CONTENT_TITLE = "Content Title";
    public static final String CONTENT_ID = "Content ID";
    public static final String CHANNEL_NAME = "Channel Name";
    public static final String CONTENT_LICENSE_EXPIRY = "Content License Expiry";
    public static final String GENRE = "Genre";
    public static final String SUB_GENRE = "Sub-genre";
    public static final String CONTENT_TYPE = "Content Type";
    public static final String AUDIO_LANGUAGE = "Audio Language";
    public static final String SUBTITLE_LANGUAGE = "Subtitle Language";
    public static final String TOTAL_WATCHED_DURATION = "Total Watched Duration";
    public static final String DEVICE = "Device";
    public static final String OS = "OS";
    public static final String OS_VERSIONS = "OS Versions";
    public static final String DEVICE_MANUFACTURER = "Device Manufacturer";
    public static final String CONNECTED_TO_WIFI = "CT Connected To WiFi";
    public static final String MEDIA_WATCHED = "Media Watched";
    public static final String ADD_MY_LIST = "Add My list";

    /**
     * assetData is dereferenced at once, so it must be non-null; isLiveTv is a boxed Boolean, so a
     * null value throws NullPointerException when it is unboxed at the first if.
     */
    public void mediaWatched(Context mContext, Asset assetData, Boolean isLiveTv) {

        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put(CONTENT_TITLE, assetData.getName());
        prodViewedAction.put(CONTENT_ID, assetData.getExternalId());
        prodViewedAction.put(CHANNEL_NAME, assetData.getName());
        // The expiry entry is the asset's end date as formatted by getDateCleverTap, not the raw
        // value.
        prodViewedAction.put(CONTENT_LICENSE_EXPIRY, AppCommonMethod.INSTANCE.getDateCleverTap(assetData.getEndDate()));
        // Genre, sub-genre and subtitle entries are all looked up by tag name on the asset; the
        // names passed here must match the asset's tag keys exactly.
        prodViewedAction.put(GENRE, AppCommonMethod.INSTANCE.getTagsFromAsset(assetData, "Genre"));
        prodViewedAction.put(SUB_GENRE, AppCommonMethod.INSTANCE.getTagsFromAsset(assetData, "SubGenre"));
        // The content type comes from mapping the asset's numeric type against the DMS response
        // cached in SharedPrefHelper, so that response must already be stored.
        prodViewedAction.put(CONTENT_TYPE, AppCommonMethod.INSTANCE.getAssetType(assetData.getType(), SharedPrefHelper.Companion.getInstance().getDmsResponse()));

        // Live channels take their audio language from the channel itself, while other assets read
        // it from the "Languages" tag.
        if (isLiveTv) {
            prodViewedAction.put(AUDIO_LANGUAGE, AppCommonMethod.INSTANCE.getChannelLanguage(assetData));
        } else {
            prodViewedAction.put(AUDIO_LANGUAGE, AppCommonMethod.INSTANCE.getAudioLanguageNameFromAsset(assetData, "Languages"));

        }
        prodViewedAction.put(SUBTITLE_LANGUAGE, AppCommonMethod.INSTANCE.getTagsFromAsset(assetData, "SubtitleLanguages"));

        // Watched duration is added only for non-live assets, so a live-TV map has one fewer
        // entry.
        if (!isLiveTv) {
            prodViewedAction.put(TOTAL_WATCHED_DURATION, AppCommonMethod.INSTANCE.getDurationFromUrl(assetData));
        }
        prodViewedAction.put(DEVICE, "TV");
        prodViewedAction.put(OS, "Android");
        // SDK_INT is the integer API level, for example 30 on Android 11, not the release name
        // string.
        prodViewedAction.put(OS_VERSIONS, Build.VERSION.SDK_INT);
        prodViewedAction.put(DEVICE_MANUFACTURER, Build.MANUFACTURER);
        prodViewedAction.put(CONNECTED_TO_WIFI, true);
    }

    /**
     * Builds a subset of the mediaWatched map: title, id, expiry, genre and sub-genre only, with
     * no language, type or device entries; assetData must be non-null.
     */
    public void addMyList(Context mContext, Asset assetData) {

        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put(CONTENT_TITLE, assetData.getName());
        prodViewedAction.put(CONTENT_ID, assetData.getExternalId());
        prodViewedAction.put(CONTENT_LICENSE_EXPIRY, AppCommonMethod.INSTANCE.getDateCleverTap(assetData.getEndDate()));
        prodViewedAction.put(GENRE, AppCommonMethod.INSTANCE.getTagsFromAsset(assetData, "Genre"));
        prodViewedAction.put(SUB_GENRE, AppCommonMethod.INSTANCE.getTagsFromAsset(assetData, "SubGenre"));
    }
}
