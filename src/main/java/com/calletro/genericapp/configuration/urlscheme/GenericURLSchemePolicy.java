/*
 * Turns app deep links into screens, players and plugin calls. isSpecialUrlScheme decides whether
 * a URL belongs here, and handleSpecialScheme dispatches it: each predicate reads the URL host as
 * the action or inspects the parsed query data, and the first branch that matches wins. Branch
 * handlers decode Base64 parameters, resolve screen ids through ScreensManager, and start
 * activities or fragments. The React Native feed path is static and asynchronous: it caches
 * timelines and feed customizations in FeedUtil, then delivers the fragment either to a listener
 * or by launching an activity. The launchCategory, launchPlayer and launchWebViewActivity
 * overrides supply the app's own targets for the base policy.
 */
package com.calletro.genericapp.configuration.urlscheme;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import android.util.Base64;
import android.util.Log;

import com.calletro.achievement.util.ShareUtil;
import com.calletro.genericapp.activities.AudioPlayerActivity;
import com.calletro.genericapp.activities.AudioPlaylistActivity;
import com.calletro.genericapp.activities.AudioPlaylistContainerActivity;
import com.calletro.genericapp.activities.GenericEPGFragmentActivity;
import com.calletro.genericapp.activities.GenericSetActivity;
import com.calletro.genericapp.activities.GenericSetFragmentActivity;
import com.calletro.genericapp.activities.GenericWebFragmentActivity;
import com.calletro.genericapp.activities.ShowComponentActivity;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.fragments.ReactNativeFragment;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.genericapp.utils.NavigationUtils;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APURLPlayable;
import com.calletro.model.APVodItem;
import com.calletro.player.VideoAdsUtil;
import com.calletro.player.audio.data.MediaItem;
import com.calletro.player.audio.manager.TrackManager;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.playersmanager.AdsConfiguration;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.internal.PlayableType;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.stars.commons.loader.FeedCustomizationsLoader;
import com.calletro.stars.commons.loader.TimelinesLoader;
import com.calletro.stars.commons.model.APFeedCustomization;
import com.calletro.stars.commons.model.APTimeline;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.FavoritesClientUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlScheme.DefaultUrlSchemePolicy;
import com.calletro.util.UrlScheme.UrlSchemeAtomHandlerI;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.ServerUtil;
import com.calletro.util.share.ShareUtils;
import com.calletro.util.ui.APUIUtils;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Client implementation of the URL scheme policy.
 */
public class GenericURLSchemePolicy extends DefaultUrlSchemePolicy {
    /**
     * Key that handlePluginScheme adds to the plugin parameters when the requested screen name
     * resolves to a known screen; its value is that screen's map serialized as JSON text.
     */
    public static final String SCREEN_MAP                  = "screenMap";
    public static final String SOURCE_TYPE_KEY             = "source_type";
    public static final String DATA_SOURCE_KEY             = "data_source";
    public static final String ENTRY_ID_KEY                = "entry_id";

    private static final String TAG                        = GenericURLSchemePolicy.class.getSimpleName();
    /**
     * These action names and query keys are public, static and not final, so assigning one at
     * runtime changes matching for every instance at once. Action names are compared
     * case-insensitively against the URL host; query keys are looked up with exact case.
     */
    public static        String PRESENT_LAYOUT             = "presentlayout";
    public static        String PRESENT_REACT_NATIVE       = "presentRN";
    public static        String PRESENT_SETTINGS           = "presentSettings";
    public static        String NEW_FEED                   = "newFeed";
    public static        String UNWRAPPED_JSON_PROPS       = "unwrappedJSONProps";
    public static        String PRESENT_EPG                = "presentEPG";
    public static        String SCREEN_NAME_KEY            = "screenname";
    public static        String DATA_SOURCE_ID_KEY         = "dsid";
    public static        String SCREEN_NAME_OPEN_STOREFRONT= "subscription_root";
    public static        String PLUGIN_TYPE                = "type";
    public static        String PLUGIN_IDENTIFIER          = "plugin_identifier";
    /**
     * Query key that names the timeline for the React Native feed path; it drives both the cache
     * lookups and the network loads.
     */
    private static       String TIMELINE_ID                = "timelineid";
    public static        String TITLE_PARAM_KEY            = "title";
    public static        String DATA_SOURCE_ITEM_ID_KEY    = "item_id";
    public static        String DATA_SOURCE_TYPE_ATOM_ENTRY= "atom_entry";
    public static        String DATA_SOURCE_TYPE_ATOM_FEED = "atom_feed";
    public static        String DATA_SOURCE_TYPE_KEY       = "dstype";
    public static        String DATA_SOURCE_URL            = "dsurl";
    public static        String SKIP_ADS                   = "skip_ads";
    public static        String SHARE_LINK_PARAM_KEY       = "link_url";
    public static        String SHARE_DESCRIPTION_PARAM_KEY= "description";

    /**
     * Matches "screen_id" alone or with a bracketed index such as "screen_id[3]". Group 1 is the
     * bracketed part and is null when there is no index; group 2 is the digits. parseScreenIds
     * relies on this grouping.
     */
    public static final String SCREENS_ID_PATTERN          = "screen_id(\\[([0-9]+)\\])?";

    /**
     * Handles atom-category and atom-feed loads for handlePresentAtom. It is package-visible and
     * replaceable through setAtomHandler.
     */
    UrlSchemeAtomHandlerI atomUrlSchemeHandler             = new UrlSchemeAtomHandler();

    /**
     * Replaces the atom handler used by later handlePresentAtom calls. Only calls made after this
     * one see the new handler.
     */
    public void setAtomHandler(UrlSchemeAtomHandlerI atomHandler) {
        this.atomUrlSchemeHandler = atomHandler;
    }

    /**
     * Plays a combined list in fullscreen. The list is built from favorites when "favorites" is
     * "true" (case-insensitive; a missing value counts as false), plus comma-separated ids from
     * "voditemids". For example, favorites=true with voditemids=5,6 gives every favorite VOD
     * followed by two bare VOD items. The method returns false and starts nothing when the list
     * ends up empty.
     */
    public boolean handlePlayAll(Context context, SpecialUrlScheme specialUrlScheme){
        boolean shouldFavorites = Boolean.valueOf(specialUrlScheme.data.get("favorites"));
        boolean shuffle = Boolean.valueOf(specialUrlScheme.data.get("shuffle"));
        String vodItemIds = specialUrlScheme.data.get("voditemids");

        List<Playable> playables = new ArrayList<>();
        // Swaps in a fresh list instead of appending, which is safe here because nothing has been
        // added yet; the ids from the next step are appended after the favorites.
        if(shouldFavorites) playables = getFavoritesPlayableArray();
        if(StringUtil.isNotEmpty(vodItemIds)) {
            List<Playable> vodsByIds = getVodsByIds(vodItemIds);
            playables.addAll(vodsByIds);
        }

        if(playables.size() > 0) {
            // Shuffling happens after both sources are merged, so favorites and id-based items are
            // mixed together.
            if(shuffle) Collections.shuffle(playables);
            PlayersManager.getInstance().createPlayer(playables, context).playInFullscreen(null, UrlSchemeUtil.PLAYER_REQUEST_CODE, context);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds id-only VOD items and leaves the other fields null. split(",") keeps empty middle
     * entries and drops trailing ones: "12,,34" yields items "12", "" and "34", while "12,34,"
     * yields two items.
     */
    private List<Playable> getVodsByIds(String vodItemIds){
        ArrayList<Playable> playables = new ArrayList<>();
        String[] vodItemsArr = vodItemIds.split(",");
        for(String id : vodItemsArr){
            APVodItem vodItem = new APVodItem(id, null, null, null);
            vodItem.setId(id);
            playables.add(vodItem);
        }
        return playables;
    }

    /**
     * Keeps only those favorites whose serializable stored under "model_key" is an APVodItem, in
     * favorites order. Other model types are skipped, and a null or empty favorites list gives an
     * empty result.
     */
    private List<Playable> getFavoritesPlayableArray(){
        ArrayList<Playable> playables = new ArrayList<>();
        ArrayList<ImageLoader.ImageHolder> favorites = FavoritesClientUtil.getFavorites();
        if(favorites != null && favorites.size() > 0){
            for(ImageLoader.ImageHolder imageHolder : favorites){
                Serializable serializableModel = imageHolder.getSerializable("model_key");
                if(serializableModel instanceof APVodItem){
                    playables.add((APVodItem)serializableModel);
                }
            }
        }
        return playables;
    }

    /**
     * Must agree with handleSpecialScheme about which URLs count. It tests the same host-based
     * actions and the generic parsed actions. The newFeed and unwrappedJSONProps query flags are
     * not tested here on their own.
     */
    @Override
    public boolean isSpecialUrlScheme(String urlStr) {
        Uri url = Uri.parse(urlStr);
        SpecialUrlScheme specialUrlScheme = SpecialUrlScheme.parseData(url);
        if(url == null) return false;

        // Most of these checks compare the URL host, as returned by getAction, against an action
        // name. Share-native compares the action parsed into SpecialUrlScheme instead.
        if(isShareNativeScheme(specialUrlScheme) || isPresentEPGURLScheme(url) || isPresentSettingsURLScheme(url) || isPlayAllURLSceheme(url) || isYoutubeRLScheme(url))
            return true;

        if (isPluginScheme(url)) return true;
        if(isAudioPlayListScheme(url))return true;

        if (isPresentReactNativeURLScheme(url)) return true;

        if(isPresentUiBuilderScreen(specialUrlScheme)) return true;
        // Fallback for the parsed actions: the presentlayout name, the audio player action, or a
        // "present" action that carries an entry_id.
        return   ( (specialUrlScheme != null)&&
                   (specialUrlScheme.action != null) &&
                   (PRESENT_LAYOUT.equalsIgnoreCase(specialUrlScheme.action.name())||
                    SpecialUrlScheme.SpecialAction.audioPlayer.equals(specialUrlScheme.action) ||
                    isPresentAtomEntry(specialUrlScheme)));
    }

    private boolean isShareNativeScheme(SpecialUrlScheme specialUrlScheme) {
        return SpecialUrlScheme.SpecialAction.nativeshare.equals(specialUrlScheme.action);
    }

    private boolean isAudioPlayListScheme(Uri url) {
        return SpecialUrlScheme.SpecialAction.fromName(getAction(url)) == SpecialUrlScheme.SpecialAction.audioPlaylist;
    }
    /**
     * True only when the host is "present" (any case) and at least one query key fully matches
     * SCREENS_ID_PATTERN. For example, "screen_id[1]" and "screen_id" match, but "my_screen_id"
     * does not, because String.matches requires the whole key to match.
     */
    private boolean isPresentUiBuilderScreen(SpecialUrlScheme specialUrlScheme) {
        if (specialUrlScheme == null || specialUrlScheme.originalUri == null ||
            !SpecialUrlScheme.SpecialAction.present.name().equalsIgnoreCase(specialUrlScheme.originalUri.getHost()) ||
            specialUrlScheme.data                   == null) {
            return false;
        }
        for (String key : specialUrlScheme.data.keySet()) {
            if (key != null && key.matches(SCREENS_ID_PATTERN)) return true;
        }
        return false;
    }

    private boolean isPluginScheme(Uri url) {
        return SpecialUrlScheme.SpecialAction.fromName(getAction(url)) == SpecialUrlScheme.SpecialAction.plugin;
    }

    private boolean isYoutubeRLScheme(Uri url) {
        return SpecialUrlScheme.SpecialAction.fromName(getAction(url)) == SpecialUrlScheme.SpecialAction.youtube;
    }

    /**
     * Branches are tried in a fixed order and the first match wins, so the order decides which
     * handler runs for a URL that fits several tests. Branches that report their own outcome
     * return it directly. All the others, and any URL that matches nothing, fall through to return
     * true.
     */
    @Override
    public boolean handleSpecialScheme(Context context, String urlStr) {
        Uri url = Uri.parse(urlStr);
        SpecialUrlScheme specialUrlScheme = SpecialUrlScheme.parseData(url);

        if(url == null) return true;

        if(isShareNativeScheme(specialUrlScheme)){
            handleShareNative(context, specialUrlScheme);
        }
        else if(isPresentEPGURLScheme(url)){
            handlePresentEPG(context,url);
        }
        else if(isPresentSettingsURLScheme(url)){
            handlePresentSettings(context, url);
        }
        else if(isPlayAllURLSceheme(url))
            return handlePlayAll(context,specialUrlScheme);
        else if(isYoutubeRLScheme(url)){
            return playYoutube(context,specialUrlScheme);
        }

        else if(isNewFeed(url)){
            // newFeed and unwrappedJSONProps are query flags that are tested regardless of host.
            // Because they come before the presentRN host check, a presentRN URL carrying either
            // flag takes one of these two branches instead.
            handlePresentRNFeed(context,url,null);
        }

        else if( isUnwrappedProps(url)){
            handlePresentRNUnwrappedProps(context,url);
        }

        else if( isPresentReactNativeURLScheme(url) ){
            handlePresentReactNative(context,url);
        }
        else if(isPluginScheme(url)){
            return handlePluginScheme(context,specialUrlScheme);
        }
        else if(isPresentUiBuilderScreen(specialUrlScheme)){
            return handlePresentUiBuilderScreen(context, specialUrlScheme);
        }
        else if(isAudioPlayListScheme(url)){
            return handleAudioPlayListScheme(context, specialUrlScheme);
        }
        else if(specialUrlScheme != null && specialUrlScheme.data != null){
            // Generic parsed-action handling, reached only when no host-based branch above matched
            // and the parsed data exists.
            if (PRESENT_LAYOUT.equalsIgnoreCase(specialUrlScheme.action.name())) {
                String screenName = specialUrlScheme.data.get(SCREEN_NAME_KEY);
                    // For the layout action, dstype picks the target. atom_entry goes through the
                    // atom handler. atom_feed opens a generic set whose id is the dsurl value. The
                    // storefront screen name opens the store front. Any other value opens a
                    // generic set keyed by dsid.
                    if(DATA_SOURCE_TYPE_ATOM_ENTRY.equalsIgnoreCase(specialUrlScheme.data.get(DATA_SOURCE_TYPE_KEY))){
                        handlePresentAtom(context,specialUrlScheme);
                    }else if(DATA_SOURCE_TYPE_ATOM_FEED.equalsIgnoreCase(specialUrlScheme.data.get(DATA_SOURCE_TYPE_KEY))){
                        launchGenericSetActivity(context, specialUrlScheme.data.get(DATA_SOURCE_TYPE_KEY), specialUrlScheme.data.get(DATA_SOURCE_URL),
                            specialUrlScheme.data.get(TITLE_PARAM_KEY), "", screenName,false);
                    }else if (SCREEN_NAME_OPEN_STOREFRONT.equals(screenName)) {
                    // The storefront check applies only when dstype is neither atom_entry nor
                    // atom_feed, so those data source types take precedence over the screen name.
                    launchStoreFrontActivity(context);
                } else {
                    launchGenericSetActivity(context, specialUrlScheme.data.get(DATA_SOURCE_TYPE_KEY), specialUrlScheme.data.get(DATA_SOURCE_ID_KEY),
                            specialUrlScheme.data.get(TITLE_PARAM_KEY), "", screenName,false);
                }
            } else if (SpecialUrlScheme.SpecialAction.audioPlayer.equals(specialUrlScheme.action)) {

                // Every field is read straight from the query data and may be null when its key is
                // absent; the MediaItem receives them unchanged.
                String title = specialUrlScheme.data.get("title");
                String publishDate = specialUrlScheme.data.get("date");
                String shortDescription = specialUrlScheme.data.get("parentTitle");
                String longDescription = specialUrlScheme.data.get("summary");
                String streamUrl = specialUrlScheme.data.get("mediaUrl");
                String imageUrl = specialUrlScheme.data.get("imageUrl");
                String htmlDetailsUrl = specialUrlScheme.data.get("htmlUrl");
                String shareUrl = specialUrlScheme.data.get("shareUrl");

                // Boolean.parseBoolean gives true only for "true" in any case; a missing value
                // gives false.
                boolean isLive = Boolean.parseBoolean(specialUrlScheme.data.get("isLive"));
                MediaItem mediaItem = new MediaItem(title, publishDate, shortDescription, longDescription, streamUrl, imageUrl, true, isLive);
                mediaItem.setHtmlDetailslUrl(htmlDetailsUrl);
                mediaItem.setShareUrl(shareUrl);
                AudioPlayerActivity.launchActivity(context, mediaItem);
            } else if (isPresentAtomEntry(specialUrlScheme)) {
                // This is the only branch of the generic block that reports its own outcome; the
                // layout and audio player branches fall through to true.
                return presentAtomEntry(context, specialUrlScheme);
            }
        }
        return true;
    }

    /**
     * Shares only when both link_url and description are present; otherwise it does nothing. The
     * title defaults to "" when absent. The shared text is the description, a newline, then the
     * link.
     */
    private void handleShareNative(Context context, SpecialUrlScheme specialUrlScheme) {
        if ((specialUrlScheme.data != null) && (specialUrlScheme.data.containsKey(SHARE_LINK_PARAM_KEY) && specialUrlScheme.data.containsKey(SHARE_DESCRIPTION_PARAM_KEY))){
            String shareLink  = specialUrlScheme.data.get(SHARE_LINK_PARAM_KEY);
            String shareTitle = specialUrlScheme.data.containsKey(TITLE_PARAM_KEY) ? specialUrlScheme.data.get(TITLE_PARAM_KEY) : "";
            String shareDescription =  specialUrlScheme.data.get(SHARE_DESCRIPTION_PARAM_KEY) ;
            ShareUtils.share(context, StringUtil.getTextFromKey("native_share_dialog_title"), shareTitle, shareDescription + "\n" + shareLink, null);
        }
    }

    /**
     * dsurl is Base64-decoded and passed to the container activity on tablets and landscape
     * phones, and to the plain playlist activity otherwise. A decode or launch exception is
     * printed and turned into false. A missing dsurl passes null rather than failing.
     */
    private boolean handleAudioPlayListScheme(Context context, SpecialUrlScheme specialUrlScheme) {
        try {
            String decodedDataSource = getBase64DecodedParam(specialUrlScheme, DATA_SOURCE_URL);

            if (OSUtil.isTablet() || APUIUtils.isPhoneLandscape()) {
                AudioPlaylistContainerActivity.launchActivity(context, decodedDataSource);
            } else {
                AudioPlaylistActivity.launchActivity(context, decodedDataSource);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        return true;
    }

    /**
     * Decodes data_source and entry_id from Base64 and hands them to AtomEntryHandler. Any
     * exception is logged at debug level and reported as false, the initial value.
     */
    private boolean presentAtomEntry(Context context, SpecialUrlScheme urlScheme) {
        boolean isLaunched = false;
        try {
            AtomEntryHandler atomEntryHandler = new AtomEntryHandler();
            String decodedDataSource = getBase64DecodedParam(urlScheme, DATA_SOURCE_KEY);
            String decodedEntryId = getBase64DecodedParam(urlScheme, ENTRY_ID_KEY);
            isLaunched = atomEntryHandler.launchAtomEntryScreen(context, decodedDataSource, decodedEntryId, urlScheme);
        } catch (Exception e) {
            APLogger.debug(TAG, "could not present atom entry: " + e.getMessage());
        }
        return isLaunched;
    }

    /**
     * Requires a "present" action and an entry_id key. The action and data must be non-null before
     * this is called.
     */
    private boolean isPresentAtomEntry(SpecialUrlScheme specialUrlScheme) {
        return SpecialUrlScheme.SpecialAction.present.name().equalsIgnoreCase(specialUrlScheme.action.name())
                && specialUrlScheme.data.containsKey(ENTRY_ID_KEY);
    }

    /**
     * Tries screen ids in the order given by parseScreenIds. The first id that ScreensManager
     * knows is launched, and its result is returned, even when that result is false. Only an
     * exception moves on to the next id. If no id resolves, false is returned after a debug log.
     */
    private boolean handlePresentUiBuilderScreen(Context context, SpecialUrlScheme specialUrlScheme) {
        for (String screenId: parseScreenIds(specialUrlScheme.data)) {
            if (ScreensManager.getInstance().getScreenForID(screenId) != null) {
                try {
                    return launchUiBuilderScreen(context, specialUrlScheme, screenId);
                } catch (Exception e) {
                    APLogger.debug(TAG, "error while trying to present ui builder screen from url scheme: id = " + screenId);
                    continue;
                }
            }
        }
        APLogger.debug(TAG, "could not find a screen for the given url scheme");
        return false;
    }

    /**
     * With entry_id present, the screen is opened through the atom-entry handler using both
     * decoded values. Otherwise it opens as a generic set, either as an inner fragment of the
     * current activity or as a new activity. Base64 failures propagate to the caller, which skips
     * to the next screen id.
     */
    private boolean launchUiBuilderScreen(Context context, SpecialUrlScheme urlScheme, String screenId) throws Exception {
        boolean isLaunched = true;
        String decodedDataSource = getBase64DecodedParam(urlScheme, DATA_SOURCE_KEY);

        if (urlScheme.data.containsKey(ENTRY_ID_KEY)) {
            String decodedEntryId = getBase64DecodedParam(urlScheme, ENTRY_ID_KEY);
            isLaunched = launchUiBuilderScreenWithAtomEntrySource(context, urlScheme, screenId, decodedDataSource, decodedEntryId);
        } else {
            String dataSourceType = getDataSourceType(urlScheme, decodedDataSource);
            boolean hasDataSource = decodedDataSource != null;

            // The inner-fragment route needs the context to be a GenericBaseFragmentActivity so it
            // can add to that activity's content. In this route the data source type is always
            // ATOM_FEED, whatever getDataSourceType would compute.
            if(NavigationUtils.shouldOpenContentInInnerFragment() && context instanceof GenericBaseFragmentActivity){

                String dataToken       = "";
                String screenIdToLoad  = screenId;
                String overrideLabel   = null;
                GenericFragmentUtil.DataSourceHolder dataSourceHolderSource = new GenericFragmentUtil.DataSourceHolder(ComponentMetaData.DataSourceType.ATOM_FEED.name(),
                        decodedDataSource, dataToken, screenIdToLoad);

                Fragment genericSetFragmentForScreenType = GenericFragmentUtil.getGenericSetFragmentForScreenType(context,screenId, dataSourceHolderSource, screenId, overrideLabel);
                ((GenericBaseFragmentActivity)context).getContentConfigurator().addFragment(genericSetFragmentForScreenType,0,true,true, NavigationMenuItem.Type.GENERIC_SET);
            }else{
                // A decoded data source marks the holder as prioritized; with no data_source the
                // screen opens without priority and with a null source.
                launchGenericSetActivity(context, dataSourceType, decodedDataSource, urlScheme.data.get(TITLE_PARAM_KEY), "", screenId, hasDataSource);
            }
        }
        return isLaunched;
    }

    private boolean launchUiBuilderScreenWithAtomEntrySource(Context context, SpecialUrlScheme specialUrlScheme, String screenId, String decodedDataSource, String decodedEntryId) {
        AtomEntryHandler atomEntryHandler = new AtomEntryHandler();
        return atomEntryHandler.launchAtomEntryScreenWithScreenId(context, decodedDataSource, decodedEntryId, specialUrlScheme, screenId);
    }

    /**
     * Returns null for a missing or empty parameter. Otherwise it decodes with Base64.DEFAULT and
     * builds a String in the platform default charset. Malformed Base64 throws
     * IllegalArgumentException, which reaches the declared throws clause.
     */
    private String getBase64DecodedParam(SpecialUrlScheme urlScheme, String key) throws Exception {
        String param = urlScheme.data.get(key);
        return StringUtil.isNotEmpty(param) ? new String(Base64.decode(param, Base64.DEFAULT)) : null;
    }

    private String getDataSourceType(SpecialUrlScheme specialUrlScheme, String decodedDataSource) {
        ComponentMetaData.DataSourceType dsType = null;
        String sourceType = specialUrlScheme.data.get(SOURCE_TYPE_KEY);

        if (StringUtil.isNotEmpty(decodedDataSource)) {
            // A source made only of digits is treated as a numeric id, not a URL.
            if (!decodedDataSource.matches("[0-9]+")) {
                if ("WEB_URL".equals(sourceType)) {
                    dsType = ComponentMetaData.DataSourceType.WEB_URL;
                } else {
                    dsType = ComponentMetaData.DataSourceType.ATOM_FEED;
                }
            } else if ("CALLETRO_CATEGORY".equals(sourceType)) {
                dsType = ComponentMetaData.DataSourceType.CATEGORY;
            } else if ("CALLETRO_COLLECTION".equals(sourceType)) {
                dsType = ComponentMetaData.DataSourceType.COLLECTION;
            } else if ("CALLETRO_ATOM_FEED".equals(sourceType)) {
                dsType = ComponentMetaData.DataSourceType.ATOM_FEED;
            }
        }

        return dsType != null ? dsType.toString() : null;
    }

    /**
     * Orders indexed keys numerically. For example, "screen_id[2]"=B and "screen_id[0]"=A yield
     * [A, B]. Matcher.find looks for the pattern anywhere in the key, unlike String.matches in
     * isPresentUiBuilderScreen.
     */
    private Collection<String> parseScreenIds(Map<String, String> data) {
        SortedMap<Integer, String> screenIds = new TreeMap<>();
        Pattern pattern = Pattern.compile(SCREENS_ID_PATTERN);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            Matcher matcher = pattern.matcher(entry.getKey());
            if (matcher.find()) {
                try {
                    // A key without an index returns its value alone at once and ignores every
                    // other key, including any indexed keys already collected.
                    if (matcher.group(1) == null) {
                        return Collections.singletonList(entry.getValue());
                    }
                    // An index too large for an Integer throws NumberFormatException; that key is
                    // logged and skipped. A repeated index keeps the value of the last entry
                    // iterated.
                    screenIds.put(Integer.valueOf(matcher.group(2)), entry.getValue());
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    APLogger.debug(TAG, "Could not parse parameter key - " + entry.getKey());
                }
            }
        }
        return screenIds.values();
    }

    /**
     * Wraps the data source in a holder tied to the screen id. The key is stored as given, and
     * every caller here passes "". The title fills both title slots of the activity options.
     */
    private void launchGenericSetActivity(Context context, String dsType, String dsId, String title, String key, String screenId, boolean shouldPrioritize){
        GenericFragmentUtil.DataSourceHolder dataSourceHolder = new GenericFragmentUtil.DataSourceHolder(dsType, dsId, key, screenId);

        if(shouldPrioritize){
            dataSourceHolder.setShouldPrioritize(true);
        }

        GenericSetActivity.GenericSetActivityOptions options = new GenericSetActivity.GenericSetActivityOptions(title, "Generic", title);

        GenericSetActivity.launchGenericSetActivityWithScreenId(context, dataSourceHolder,options, screenId);
    }

    /**
     * Passes the query data to PluginManager as the plugin parameters. This is the same map
     * object, so the SCREEN_MAP entry added below also appears in specialUrlScheme.data.
     * plugin_identifier defaults to "", and the plugin manager's result is returned.
     */
    private boolean handlePluginScheme(Context context, SpecialUrlScheme specialUrlScheme) {
        String pluginType = specialUrlScheme.data.get(PLUGIN_TYPE);
        String pluginIdentifier = specialUrlScheme.data.containsKey(PLUGIN_IDENTIFIER) ? specialUrlScheme.data.get(PLUGIN_IDENTIFIER) : "";
        Map<String,String> pluginParams = specialUrlScheme.data;
        String screenName = specialUrlScheme.data.get(SCREEN_NAME_KEY) ;
        ZappScreen screenForID = ScreensManager.getInstance().getScreenForID(screenName);
        if(screenForID != null){
            // Added only when screenname resolves to a screen; otherwise the parameters go to the
            // plugin without a screen map.
            pluginParams.put(SCREEN_MAP, new JSONObject(screenForID.screenMap).toString());
         }
        return PluginManager.getInstance().handlePluginScheme(context, Plugin.Type.fromStr(pluginType), pluginIdentifier, pluginParams);
    }


    /**
     * Needs a non-empty playlistid and returns false without one. The id becomes a list playable
     * of Youtube type, titled from "name", and is played in fullscreen with the in-app player
     * request code.
     */
    private boolean playYoutube(Context context, SpecialUrlScheme specialUrlScheme) {
        String playlistId =   specialUrlScheme.data.get("playlistid");
        String title =   specialUrlScheme.data.get("name");
        String description =  specialUrlScheme.data.get("description");

        if(StringUtil.isNotEmpty(playlistId)){
            APURLPlayable playable=new APURLPlayable(playlistId, title, description);
            playable.setIsList(true);
            playable.setType(PlayableType.Youtube);
            PlayersManager.getInstance().createPlayer(playable,context).playInFullscreen(null, UrlSchemeUtil.PLAYER_REQUEST_CODE, context);
            return true;
        }else{
            return false;
        }
    }

    /**
     * Opens the category component using the scheme's item id and external id, and always reports
     * success.
     */
    @Override
    public boolean launchCategory(Context context, UrlSchemeUtil.UrlScheme urlScheme) {
        String categoryId = urlScheme.itemId;
        String categoryExternalID = urlScheme.itemExternalID;
        ShowComponentActivity.launchComponentCategoryActivity(context, null, categoryId, null, null, categoryExternalID);
        return true;
    }

    /**
     * Channels are looked up in the current account, and their preroll is fetched only when the
     * channel exists. A VOD is built from the id and external id, so a VOD playable is never null.
     * Any other item type, or an unknown channel, starts nothing and returns false.
     */
    @Override
    public boolean launchPlayer(Context context, UrlSchemeUtil.UrlScheme urlScheme, boolean isFromWithinApp) {
        boolean shouldStartPlayer = false;
        /* Init playable and ads variables */
        String playableId = urlScheme.itemId;
        String itemPreroll = null;
        Playable playable = null;

        if (UrlSchemeUtil.UrlScheme.ItemType.Channel.equals(urlScheme.itemType)) {
            playable = AppData.getAPAccount().getChannel(playableId);
            if (playable != null) {
                itemPreroll = VideoAdsUtil.getItemPreroll(playableId, playable.isLive(), false);
            }

        } else if (UrlSchemeUtil.UrlScheme.ItemType.Vod.equals(urlScheme.itemType)){
            playable = new APVodItem(playableId,null,null,urlScheme.itemExternalID);
            itemPreroll = VideoAdsUtil.getItemPreroll(playableId, playable.isLive(), false);
        }

        // UrlSchemeUtil.PLAYER_REQUEST_CODE marks a launch from inside the app and -777 one from outside.
        int reqCode = isFromWithinApp ? UrlSchemeUtil.PLAYER_REQUEST_CODE : -777;
        /* If item is found, start player */
        if (playable != null) {
            /* Close the audio track before starting the video player. */
            TrackManager.getSharedInstance().forceClose();
            // Snippet mode plays the VOD segment between startPosition and endPosition. This path
            // casts the context to Activity, so the context must be one.
            if (UrlSchemeUtil.UrlScheme.ItemType.Vod.equals(urlScheme.itemType) && urlScheme.isSnippestMode) {
                VideoAdsUtil.startPlayerSegment((Activity) context, playable, reqCode, urlScheme.startPosition,urlScheme.endPosition);
            } else {
                AdsConfiguration adsConfig = new AdsConfiguration();
                adsConfig.setUnitId(itemPreroll);
                // skip_ads is read with parseBoolean, so a missing key means ads are not skipped.
                boolean adSkip = Boolean.parseBoolean(urlScheme.data.get(SKIP_ADS));
                adsConfig.setSkipAd(adSkip);
                VideoAdsUtil.playAdVideo(context, playable, reqCode, adsConfig);
            }
            shouldStartPlayer = true;
        }
        return shouldStartPlayer;
    }

    /**
     * With shouldUseChromeTab set, the URL goes to the external browser and the title and
     * page-player flag are not used; otherwise it opens in the in-app web activity.
     */
    @Override
    public void launchWebViewActivity(Context context, String urlToOpenInWebActicivity, boolean shouldUseChromeTab, boolean isForPagePlayer, String title) {
        Log.d(TAG,"urlToOpenInWebActicivity ="+urlToOpenInWebActicivity);

        if(!shouldUseChromeTab){
            GenericWebFragmentActivity.launchGenericWebFragmentActivity(context, title, urlToOpenInWebActicivity, isForPagePlayer);
        }else{
            OSUtil.launchBrowswer(context,urlToOpenInWebActicivity);
        }
    }

    private boolean isPresentEPGURLScheme(Uri url) {
        String actionParameter =  getAction(url);
        return (PRESENT_EPG.equalsIgnoreCase(actionParameter));
    }

    private boolean isPresentSettingsURLScheme(Uri url) {
        String actionParameter =  getAction(url);
        return ( PRESENT_SETTINGS.equalsIgnoreCase(actionParameter) );
    }

    /**
     * Public and static, so callers can test a URL for the presentRN host without an instance; the
     * comparison ignores case.
     */
    public static boolean isPresentReactNativeURLScheme(Uri url) {
        String actionParameter =  getAction(url);
        return ( PRESENT_REACT_NATIVE.equalsIgnoreCase(actionParameter) );
    }


    /**
     * Reads the newFeed query value through StringUtil.booleanValue. A NullPointerException, as
     * from a null url, is printed and treated as false.
     */
    private static boolean isNewFeed(Uri url) {
        boolean stringBooleanValue;
        try{
            String newFeed = url.getQueryParameter(NEW_FEED);
            stringBooleanValue = StringUtil.booleanValue(newFeed);

        }catch (NullPointerException e){
            ThrowableExtension.printStackTrace(e);
            stringBooleanValue = false;
        }
        return stringBooleanValue;
    }


    /**
     * True whenever the unwrappedJSONProps key is present, even with an empty value. A
     * NullPointerException is printed and treated as absent.
     */
    private static boolean isUnwrappedProps(Uri url) {
        String unwrapped = null;

        try{
            unwrapped = url.getQueryParameter(UNWRAPPED_JSON_PROPS);
        }catch (NullPointerException e){
            ThrowableExtension.printStackTrace(e);
        }
        return unwrapped != null;
    }

    /**
     * The generator captures only the URL string and rebuilds the fragment when it is called, so
     * the props are parsed at that time and not when the activity is requested.
     */
    private static void handlePresentRNUnwrappedProps(final Context context, Uri urlWithTitle){
        final String title = urlWithTitle.getQueryParameter(TITLE_PARAM_KEY);
        final String uriStr = urlWithTitle.toString();
        GenericSetFragmentActivity.launchGenericSetFragmentActivity(context, title, new GenericSetFragmentActivity.SerializableGenerator<Fragment>() {
            @Override
            public Fragment generateSerializable() {
                return getReactUnwrappedPropsFromScheme(uriStr);
            }
        });
    }

    /**
     * Three cases, decided from the FeedUtil cache. If the timeline and its customization are both
     * cached, the fragment is built at once. If only the timeline is cached, the customization is
     * loaded first. If neither is cached, all timelines are loaded before the customization. With
     * a listener, the fragment goes to onTaskComplete, synchronously in the cached case; without
     * one, an activity is launched.
     */
    private static void handlePresentRNFeed(final Context context, final Uri urlWithTitle, final AsyncTaskListener<Fragment> asyncTaskListener) {
        final String title = urlWithTitle.getQueryParameter(TITLE_PARAM_KEY);
        final String timelineID = urlWithTitle.getQueryParameter(TIMELINE_ID);

        boolean isTimelineLoaded = FeedUtil.getTimeline(timelineID) != null;
        // The customization is checked only once the timeline is cached, so a cached customization
        // without its timeline still leads to a full reload.
        boolean isTimelineCustomizationLoaded = isTimelineLoaded && FeedUtil.getFeedsCustomizationData(timelineID) != null;

        if (isTimelineLoaded) {
            if (isTimelineCustomizationLoaded) {
                // Both timeline and customization are loaded, no need to load from server again
                if (asyncTaskListener != null) {
                    asyncTaskListener.onTaskComplete(getReactFeedFromScheme(urlWithTitle.toString()));
                } else {
                    presentFeed(context, urlWithTitle, title);
                }
            } else {
                // Load only customization
                loadTimelineCustomization(context, timelineID, urlWithTitle, title, asyncTaskListener);
            }
        } else {
            // Load timeline and customization
            loadFeed(context, timelineID, urlWithTitle, title, asyncTaskListener);
        }
    }

    private static void handlePresentReactNative(final Context context, Uri urlWithTitle){
        final String title = urlWithTitle.getQueryParameter(TITLE_PARAM_KEY);
        final String uriStr = urlWithTitle.toString();
        GenericSetFragmentActivity.launchGenericSetFragmentActivity(context, title, new GenericSetFragmentActivity.SerializableGenerator<Fragment>() {
            @Override
            public Fragment generateSerializable() {
                return getReactFragmentFromScheme(uriStr);
            }
        });
    }


    public static Fragment getReactFragmentFromScheme(String urlStr) {
        Uri uri = Uri.parse(urlStr);
        return ReactNativeFragment.createFromUrlScheme(uri);
    }

    /**
     * Warning. This method does a lot of async and dependant operations
     *
     * @param context       context can't be null
     * @param urlStr        urlStr can't be null
     * @param asyncCallback async operation callback
     */
    public static void getNiloFragment(Context context,
                                       String urlStr,
                                       AsyncTaskListener<Fragment> asyncCallback) {

        // Uses the feed path with a callback, so the fragment is delivered to asyncCallback
        // instead of being presented. Cached data answers synchronously; otherwise the answer
        // arrives after the network loads.
        Uri uri = Uri.parse(urlStr);
        handlePresentRNFeed(context, uri, asyncCallback);
    }

    /**
     * Each key listed in unwrappedJSONProps names a "reactProps[key]" query value holding JSON.
     * That JSON is parsed into a JsonElement and passed as a typed prop. For example,
     * unwrappedJSONProps=[a,b] looks up reactProps[a] and reactProps[b]. Values that are absent or
     * fail to parse are skipped.
     */
    public static Fragment getReactUnwrappedPropsFromScheme(String urlStr){
        HashMap<String, Object> reactProps = new HashMap<>();
        Uri uri = Uri.parse(urlStr);
        Map<String, String> params = null;
        try {
            params = UrlSchemeUtil.splitQuery(uri);
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        if(params.containsKey(UNWRAPPED_JSON_PROPS)){
            // Brackets are stripped anywhere in the value and the rest is split on commas, so
            // "[a,b]" and "a,b" give the same keys. Spaces are kept as part of a key.
            String keyPosition =  params.get(UNWRAPPED_JSON_PROPS).replace("[", "").replace("]", "");
            String[] keyArr = keyPosition.split(",");

            for(String key : keyArr){
                if(params.containsKey("reactProps[" + key + "]")){
                    String propJsonString = params.get("reactProps[" + key + "]");
                    JsonElement jsonElement = SerializationUtils.fromJson(propJsonString, JsonElement.class);

                    if(jsonElement != null) {
                        reactProps.put(key, jsonElement);

                        try {
                            // Removes the raw parameter from the URL so the prop is not also
                            // passed as a string. The removal happens only when the URL text
                            // matches URLEncoder's encoding exactly, including its order, where
                            // the parameter follows an "&".
                            urlStr = urlStr.replace("&reactProps[" + key + "]=" + URLEncoder.encode(propJsonString,"UTF-8"), "");
                        } catch (UnsupportedEncodingException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            }

            // The fragment is built from the URL with the consumed parameters removed, together
            // with the parsed props.
            uri = Uri.parse(urlStr);
        }

        return ReactNativeFragment.createFromUrlScheme(uri, reactProps);
    }


    /**
     * Presents the feed fragment in a generic set activity. The fragment is built later from the
     * URL string, so the cache must hold the timeline by then.
     */
    private static void presentFeed(Context context, Uri url,String title) {
        final String uriStr = url.toString();
        GenericSetFragmentActivity.launchGenericSetFragmentActivity(context, title, new GenericSetFragmentActivity.SerializableGenerator<Fragment>() {
            @Override
            public Fragment generateSerializable() {
                return getReactFeedFromScheme(uriStr);
            }
        });
    }

    /**
     * Expects the timeline already cached for the timeline id; the customization may be missing
     * after a failed customization load.
     */
    public static Fragment getReactFeedFromScheme(String urlStr) {
        HashMap<String, Object> props = new HashMap<>();

        Uri uri = Uri.parse(urlStr);
        String timelineID = uri.getQueryParameter(TIMELINE_ID);
        APTimeline timeline = FeedUtil.getTimeline(timelineID);
        APFeedCustomization customization = FeedUtil.getFeedsCustomizationData(timelineID);

        // Props sent to the feed fragment. colors is null when the customization is not cached.
        // environment is the server name in lowercase. publicPageUrl is the sharing link for the
        // timeline id. timeline.getName() requires the timeline to be cached.
        props.put("accountId", AppData.getProperty("crossDomainAccountsId"));
        props.put("timelineid", timelineID);
        props.put("colors", customization != null ? customization.getColors() : null);
        props.put("feedTitle", timeline.getName());
        props.put("environment",ServerUtil.getServerName().toLowerCase());
        props.put("publicPageUrl",ShareUtil.createSharingLink(timelineID, true));

        return ReactNativeFragment.createFromUrlScheme(uri,props);
    }

    /**
     * Loads every timeline of the cross-domain account and replaces the cache with them. The
     * customization load continues only when a timeline with the requested id is among them;
     * otherwise nothing more happens.
     */
    private static void loadFeed(final Context context, final String timelineID, final Uri url, final String title, final AsyncTaskListener<Fragment> asyncTaskListener) {
        TimelinesLoader timelinesLoader = new TimelinesLoader(AppData.getProperty("crossDomainAccountsId"), new AsyncTaskListener<List<APTimeline>>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(List<APTimeline> apTimelines) {
                // The cast requires the loader to deliver an ArrayList; any other List type throws
                // ClassCastException here.
                ArrayList<APTimeline> timelines = (ArrayList<APTimeline>) apTimelines;
                FeedUtil.setTimelines(timelines);
                for (APTimeline timeline : timelines) {
                    if (timeline.getId().equals(timelineID)) {
                        loadTimelineCustomization(context, timeline.getId(), url, title, asyncTaskListener);
                        return;
                    }
                }
            }

            @Override
            public void handleException(Exception e) {

            }
        });
        timelinesLoader.doQuery();
    }

    private static void loadTimelineCustomization(final Context context, final String timelineID, final Uri url,final String title,final AsyncTaskListener<Fragment> asyncTaskListener) {
        // On success with a non-empty customization, the customization is cached under the
        // timeline id before delivery, so getReactFeedFromScheme finds it. On an exception the
        // feed is presented as an activity without colors, even when a listener was passed in.
        FeedCustomizationsLoader feedCustomizationsLoader = new FeedCustomizationsLoader(timelineID, new AsyncTaskListener<APFeedCustomization>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(APFeedCustomization apFeedCustomization) {
                if (!apFeedCustomization.isEmpty()) {
                    FeedUtil.setFeedsCustomizationData(apFeedCustomization, timelineID);
                    if (asyncTaskListener != null) {
                        asyncTaskListener.onTaskComplete(getReactFeedFromScheme(url.toString()));
                    } else {
                        presentFeed(context, url, title);
                    }
                }
            }

            @Override
            public void handleException(Exception e) {
                presentFeed(context, url,title);
            }
        }, false);
        feedCustomizationsLoader.doQuery();
    }

    /**
     * Matches the host against the PlayAll action name, ignoring case.
     */
    private boolean isPlayAllURLSceheme(Uri url) {
        String actionParameter =  getAction(url);
        return ( UrlSchemeUtil.UrlScheme.Action.PlayAll.toString().equalsIgnoreCase(actionParameter));
    }

    /**
     * Opens the EPG activity with the title query value, which is null when absent.
     */
    private void handlePresentEPG(Context context, Uri url){
        String title = url.getQueryParameter(TITLE_PARAM_KEY);
        GenericEPGFragmentActivity.launchGenericEPGActivity(context, title);
    }

    /**
     * Opens settings as an activity with the title query value, which is null when absent.
     */
    private void handlePresentSettings(Context context, Uri url){
        String title = url.getQueryParameter(TITLE_PARAM_KEY);
        NavigationUtils.handleSettingsScreenAsActivity(context, title);
    }

    private static String getAction(Uri url){
        String host = null;
        if (url != null){
            host = url.getHost();
        }
        return  host;
    }


    /**
     * A non-empty dsid takes precedence and loads a category. Otherwise a non-empty dsurl loads a
     * feed. With neither, or with null data, nothing is loaded.
     */
    public void handlePresentAtom(Context context,SpecialUrlScheme specialUrlScheme) {


        Map<String,String> urlSchemeParams = specialUrlScheme.data;
        if (urlSchemeParams != null){
            String sourceURL = urlSchemeParams.get(DATA_SOURCE_URL);
            String categoryId = urlSchemeParams.get(DATA_SOURCE_ID_KEY);
            if (StringUtil.isNotEmpty(categoryId)){
                atomUrlSchemeHandler.loadAtomCategory(context,urlSchemeParams,categoryId);
            }else if (StringUtil.isNotEmpty(sourceURL)){
                atomUrlSchemeHandler.loadAtomFeed(context,urlSchemeParams,sourceURL);
            }
        }
    }


}
