/*
 * Routes navigation-menu clicks to screens, fragments, activities, browsers or web views, and
 * builds the view data each menu item is drawn with. A click enters through handleNavigationClick.
 * Live, feed and search items are handled first; then any hook screens tied to the item's screen
 * id run before the click is routed further. Plugin screens, nav-bar items, clicks inside
 * GenericMainFragmentActivity and clicks from any other context each take their own branch, and
 * the last two are split again by item type. Several branches end in GenericSetActivity, fed a
 * DataSourceHolder that setIdIfCollectionExist may redirect to a collection, while FeedButton
 * shows or hides itself from feed broadcast events.
 */
package com.calletro.genericapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.Log;
import android.view.View;

import com.calletro.activities.OrientedWebView;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.feed.util.CombinedFeedActivityUtil;
import com.calletro.feed.util.EpisodeUtil;
import com.calletro.feed.util.FeedLoadingUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.AudioPlayerActivity;
import com.calletro.genericapp.activities.AudioPlaylistActivity;
import com.calletro.genericapp.activities.AudioPlaylistContainerActivity;
import com.calletro.genericapp.activities.GenericMainFragmentActivity;
import com.calletro.genericapp.activities.GenericSearchActivity;
import com.calletro.genericapp.activities.GenericSetActivity;
import com.calletro.genericapp.activities.GenericSetFragmentActivity;
import com.calletro.genericapp.activities.LiveDrawerActivity;
import com.calletro.genericapp.activities.ShowComponentActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.configuration.urlscheme.GenericURLSchemePolicy;
import com.calletro.genericapp.configuration.urlscheme.SpecialUrlScheme;
import com.calletro.genericapp.fragments.GenericSettingsPreferenceFragment;
import com.calletro.genericapp.hook_screen.HookScreenUtil;
import com.calletro.genericapp.pluginScreen.PluginScreenUtil;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.genericapp.zapp_root.RootManager;
import com.calletro.hook_screen.HookScreen;
import com.calletro.hook_screen.HookScreenManager;
import com.calletro.hook_screen.HookScreenMangerListener;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.model.APModel;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.player.audio.data.MediaItem;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.APUIUtils;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;

import java.util.List;

/**
 * Holds only static helpers and static string keys; the only per-instance state is each
 * FeedButton's listener.
 */
public class NavigationUtils {

    public static final String TAG = "NavigationUtils";

    /**
     * Data JSON name that launchTlcActivity passes when a top-level category opens in
     * GenericSetActivity.
     */
    public static String TLC_JSON_KEY_NAME = "tlc";
    public static String ITEM_LIST_JSON_KEY_NAME = "item_list";
    public static String ATOM_FEED_JSON_KEY_NAME = "atom_feed";
    public static String SUBCATEGORY_JSON_KEY_NAME = "subcategory";
    /**
     * Query parameter read from React Native URL schemes; its value is compared with
     * PRESENT_AS_CHILD in handleRNScheme and with PRESENT_NO_NAVIGATION in
     * shouldHighlightNavigationMenuItemOnSelection.
     */
    public static String PRESENTATION = "presentation";
    public static String PRESENT_AS_CHILD = "asChild";
    public static String PRESENT_NO_NAVIGATION = "presentNoNavigation";


    /**
     * Builds the per-item view data in three steps: an optional custom view factory for the feed
     * type, an image holder from the item's category or collection, and the highlight flag.
     */
    public static NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationMenuItem navigationMenuItem) {

        NavigationMenuViewHolder navigationMenuViewHolder = new NavigationMenuViewHolder();

        // A null type returns the holder untouched, so no factory or image holder is set and the
        // highlight flag is not computed.
        if (navigationMenuItem.type == null) {
            return navigationMenuViewHolder;
        }

        switch (navigationMenuItem.type) {
            case FEED:
                // The feed button factory is only supplied when the app property does not hide it;
                // otherwise no factory is set for the item.
                boolean hideFeedButton = AppData.getBooleanProperty(FeedLoadingUtil.HIDE_FEED_BUTTON);
                if (!hideFeedButton) {
                    // The factory runs later with a context and returns null when that context is
                    // null, so whoever calls it must handle a missing view.
                    navigationMenuViewHolder.customViewFactory = context -> {
                        View view = null;

                        if (context != null) {
                            view = new FeedButton(context);
                        }

                        return view;
                    };
                }
                break;
        }

        // Items that are not categories are treated as collections; if the matching getter returns
        // null, no image holder is set.
        if (navigationMenuItem.isAPCategory()) {
            //APCategory
            final APCategory category = navigationMenuItem.getCategory();
            if (category != null) {
                ImageLoader.ImageHolder imageHolder = ImageHoldersUtil.createCategoryHolder(category, null);
                // A non-empty promotion name replaces the title chosen by the holder factory; an
                // empty or null one keeps it.
                if (!StringUtil.isEmpty(category.getPromotionName())) {
                    imageHolder.setTitle(category.getPromotionName());
                }
                navigationMenuViewHolder.defaultImageHolder = imageHolder;
            }
        } else {
            //APCollection
            final APCollection apCollection = navigationMenuItem.getCollection();
            if (apCollection != null) {
                ImageLoader.ImageHolder imageHolder = ImageHoldersUtil.createCollectionHolder(apCollection, null);
                if (!StringUtil.isEmpty(apCollection.getPromotionName())) {
                    imageHolder.setTitle(apCollection.getPromotionName());
                }
                navigationMenuViewHolder.defaultImageHolder = imageHolder;
            }
        }
        navigationMenuViewHolder.shouldHighlightOnSelection = shouldHighlightNavigationMenuItemOnSelection(navigationMenuItem);
        return navigationMenuViewHolder;
    }

    /**
     * Opens a configured screen inside the main activity. The screen must exist in ScreensManager,
     * or only an error is logged and nothing changes. In UI builder mode the fragment is named
     * after the configured screen, otherwise after the item title; the activity title is the item
     * title in both cases.
     */
    private static void showScreenForId(GenericMainFragmentActivity genericMainFragmentActivity, NavigationMenuItem menuItem){
        if(ScreensManager.getInstance().hasScreen(menuItem.screenId)) {
            String screenName = GenericAppConfigurationUtil.isUIBuilder() ? ScreensManager.getInstance().getScreenForID(menuItem.screenId).screenName : menuItem.title;
            genericMainFragmentActivity.addGenericFragmentForScreenType(menuItem.sourceUrl,getType(menuItem), screenName, menuItem.screenId);
            genericMainFragmentActivity.setTitle(menuItem.title);
        }
        else{
            APLogger.error(TAG, "No valid screen_type for " + menuItem.title);
        }
    }

    /**
     * Derives the fragment type from the item's model alone, ignoring the item's own type field.
     * No model gives FEED, an APCategory gives SUB_CATEGORY, and any other model gives COLLECTION.
     */
    private static NavigationMenuItem.Type getType(NavigationMenuItem menuItem) {
        return menuItem.getAPModel() != null ? menuItem.getAPModel() instanceof APCategory ? NavigationMenuItem.Type.SUB_CATEGORY : NavigationMenuItem.Type.COLLECTION : NavigationMenuItem.Type.FEED;
    }


    /**
     * Entry point for a menu click. The item's type must be non-null, because the first step
     * switches on it. Hook screens for the item's screen id are gathered next; if they should
     * load, routing waits for them, otherwise it continues at once.
     */
    public static void handleNavigationClick(final Context context, final NavigationMenuItem navigationMenuItem) {

        if(tryCommonHandleNavigationClick(context, navigationMenuItem)) {
            return;
        }

        List<HookScreen> allHooksForId=HookScreenUtil.INSTANCE.generateHookScreenList(navigationMenuItem.screenId);
        boolean shouldLoad=HookScreenUtil.INSTANCE.shouldLoadHooks(allHooksForId);

        if(shouldLoad){
            processHookScreen(context, navigationMenuItem, allHooksForId);
        }
        else {
            processNavigationClick(context, navigationMenuItem);
        }

    }

    /**
     * Starts the hook screen manager for the item's screen id with the gathered hooks. Routing
     * resumes only from hookManagerCompleted; on failure the click ends with no screen opened.
     */
    private static void processHookScreen(final Context context, final NavigationMenuItem navigationMenuItem, List<HookScreen> hookScreenList) {

        HookScreenManager.INSTANCE.init(context, navigationMenuItem.screenId, new HookScreenMangerListener() {
            @Override
            public void hookManagerCompleted() {

                processNavigationClick(context, navigationMenuItem);

            }
            @Override
            public void hookManagerFailed() {
                //do nothing
            }
        },hookScreenList);


    }

    /**
     * Plugin screen ids are checked before anything else, so a plugin screen is never routed by
     * menu item type.
     */
    private static void processNavigationClick(final Context context, final NavigationMenuItem navigationMenuItem) {

        if(PluginScreenUtil.isPluginScreenTypeById(navigationMenuItem.screenId)) {
            processPluginScreenType(context, navigationMenuItem);
        }
        else {
            processGeneralScreenType(context,navigationMenuItem);
        }
    }

    /**
     * Nav-bar items always open in a new activity. Other items are shown inside
     * GenericMainFragmentActivity when that is the calling context, and fall back to a new
     * activity otherwise.
     */
    private static void processGeneralScreenType(Context context, NavigationMenuItem navigationMenuItem) {

        if (isToolbarOriginated(navigationMenuItem)) {
            processToolBarOriginatedScreen(context,navigationMenuItem);
        }
        else  {
            if (context instanceof GenericMainFragmentActivity) {
                processGenericMainFragmentActivityScreen((GenericMainFragmentActivity)context, navigationMenuItem);
            } else {
                openInNewActivity(context,navigationMenuItem);
            }
        }
    }

    /**
     * With a screen id in UI builder mode, the configured screen is shown. In every other case,
     * including an empty screen id, the item is routed by its type.
     */
    private static void processGenericMainFragmentActivityScreen(GenericMainFragmentActivity context, NavigationMenuItem navigationMenuItem) {

        if (StringUtil.isNotEmpty(navigationMenuItem.screenId)) {
            if(GenericAppConfigurationUtil.isUIBuilder()) {
                showScreenForId(context,navigationMenuItem);
            } else {
                handleNavigationClickFromMainActivity(context, navigationMenuItem);
            }
        }
        else {
            handleNavigationClickFromMainActivity(context, navigationMenuItem);
        }
    }


    private static void processToolBarOriginatedScreen(Context context, NavigationMenuItem navigationMenuItem) {
        openInNewActivity(context,navigationMenuItem);
    }

    /**
     * Nav-bar plugin items open GenericSetActivity through processNavBarItemClick. Other plugin
     * items go to PluginScreenUtil with the screen looked up by id, which is used only on that
     * path.
     */
    private static void processPluginScreenType(Context currentActivity, NavigationMenuItem navigationMenuItem) {

        ZappScreen screen = ScreensManager.getInstance().getScreenForID(navigationMenuItem.screenId);
        if(isToolbarOriginated(navigationMenuItem)) {
            processNavBarItemClick(currentActivity,navigationMenuItem);
        }
        else {
            PluginScreenUtil.processPluginScreen(currentActivity, screen, null, navigationMenuItem.title, 1);
        }
    }

    /**
     * An item counts as toolbar-originated only when its origin equals NAV_BAR; a null origin
     * counts as not.
     */
    private static boolean isToolbarOriginated(NavigationMenuItem navigationMenuItem) {
        return NavigationMenuItem.MenuOrigin.NAV_BAR.equals(navigationMenuItem.menuOrigin);
    }

    /**
     * Handles the types that behave the same from any context and returns true when the click is
     * consumed. LIVE, FEED and SEARCH are always consumed, even when a feed click is ignored;
     * every other type returns false and goes on to hook and screen routing.
     */
    private static boolean tryCommonHandleNavigationClick(Context context, NavigationMenuItem navigationMenuItem) {

        switch (navigationMenuItem.type) {
            case LIVE:
                context.startActivity(new Intent(context, LiveDrawerActivity.class));
                return true;
            case FEED:
                // The id of the first feed timeline picks both the feed and the current episode;
                // while no timeline has loaded, the click is ignored.
                if (FeedUtil.getFeedFirstTimeLine() == null) {
                    return true;
                }
                String id = FeedUtil.getFeedFirstTimeLine().getId();
                CombinedFeedActivityUtil.launchCombinedFeedActivity(context,id, EpisodeUtil.getCurrentEpisode(id),"feed_button");
                return true;

            case SEARCH:
                GenericSearchActivity.launchGenericSearchActivity(context);
                return true;

            default:
                return false;
        }
    }



    /**
     * Routes an item by type inside the main activity, mostly by adding a fragment. After the
     * switch the title is set to the item title unless a case clears shouldSetTitle: the default
     * case clears it, and URL_SCHEME takes the value returned by processUrlScheme.
     */
    private static void handleNavigationClickFromMainActivity(GenericMainFragmentActivity mainActivity, NavigationMenuItem navigationMenuItem){

        boolean shouldSetTitle = true;

        switch (navigationMenuItem.type) {

            case COLLECTION:
                APCollection collection = navigationMenuItem.getCollection();
                // A collection with a UI tag is added under the name taken from that tag. If the
                // tag is eight characters or fewer, the name is empty and no fragment is added,
                // though the title is still set. Without a tag, the item title is used.
                String uiTagCollection = collection.getUi_tag();
                if (!StringUtil.isEmpty(uiTagCollection)) {
                    String collectionName = getMetaDataJSONNameFromUITag(uiTagCollection);
                    if (!StringUtil.isEmpty(collectionName)) {
                        mainActivity.addGenericFragment(collection, collectionName, navigationMenuItem.type);
                    }
                }
                else{
                    mainActivity.addGenericFragment(collection, navigationMenuItem.title,navigationMenuItem.type);
                }
                break;

            case SUB_CATEGORY:
                mainActivity.addGenericFragment(navigationMenuItem.getCategory(), navigationMenuItem.title,navigationMenuItem.type);
                break;

            case ALL_SHOWS:
                mainActivity.addAllShowsFragment(navigationMenuItem.getCategory());
                break;

            case SETTINGS:
                if (GenericAppConfigurationUtil.shouldOpenSettingsAsActivity()) {
                    handleSettingsScreenAsActivity(mainActivity, navigationMenuItem.title);
                } else {
                    mainActivity.addSettingFragment();
                }
                break;

            case HOME:
                mainActivity.addHomeFragment();
                break;

            case EPG:
                mainActivity.addEpgFragment();
                break;

            case FAVORITES:
                mainActivity.addFavoritesFragment();
                break;

            case SHOW:
                mainActivity.addShowFragment(navigationMenuItem.getCategory());
                break;

            case URL_SCHEME:
                String url = navigationMenuItem.getCategory().getLink().getUrl();
                String promotionName = navigationMenuItem.getCategory().getPromotionName();
                // The promotion name serves as the title for a present-layout launch; whether the
                // item title is set afterwards depends on the returned flag.
                shouldSetTitle = processUrlScheme(mainActivity, shouldSetTitle, url, promotionName);
                break;

            case EXTERNAL_LINK:

                String externalUrl = navigationMenuItem.getCategory().getLink().getUrl();

                AnalyticsAgentUtil.setScreenView("Link Category",navigationMenuItem.title);
                // Public pages leave the app for the browser and other links open in a link
                // fragment; the screen view is reported either way.
                if (APModel.isPublicPage(externalUrl)) {
                    OSUtil.launchBrowser(mainActivity, externalUrl);
                } else{
                    mainActivity.addLinkFragment(navigationMenuItem.getCategory());
                }
                break;

            case CUSTOMIZATION:
                mainActivity.addCustomizationFragment();
                break;


            case GENERIC_SET:

                final Activity activity = mainActivity;


                // Atom categories open an audio playlist when the resource flag allows it: a
                // container activity on tablets or landscape phones, a plain playlist activity
                // otherwise. Other categories need a UI tag to be added as a fragment, yet the
                // title is set in both cases.
                if (activity.getResources().getBoolean(R.bool.audio_player_enabled_for_atom) && navigationMenuItem.getCategory().isAtomCategory()) {

                    if (OSUtil.isTablet()||APUIUtils.isPhoneLandscape()) {
                        AudioPlaylistContainerActivity
                                .launchActivity(activity,
                                        navigationMenuItem.getCategory().getLink().getUrl());
                    } else {
                        AudioPlaylistActivity.launchActivity(
                                activity,
                                navigationMenuItem.getCategory().getLink().getUrl()
                        );
                    }
                } else {
                    String uiTag = navigationMenuItem.getCategory().getUi_tag();
                    if (!StringUtil.isEmpty(uiTag)) {

                        String dataJSONName = getMetaDataJSONNameFromUITag(uiTag);
                        mainActivity.addGenericFragment(navigationMenuItem.getCategory(), dataJSONName,navigationMenuItem.type);
                    }
                }
                break;
            // Live audio and podcast items both launch the audio player with a media item built
            // from the category; the last flag of that item is true only for LIVE_AUDIO.
            case LIVE_AUDIO:
            case PODCAST:
                APCategory audioCategory = navigationMenuItem.getCategory();
                String imageJson = audioCategory.getImage_json("audio_player");
                AudioPlayerActivity.launchActivity(mainActivity,
                        new MediaItem(audioCategory.getName(), null, null, audioCategory.getDescription(),
                                audioCategory.getLink_url(), imageJson, true, NavigationMenuItem.Type.LIVE_AUDIO.equals(navigationMenuItem.type)));
                break;
            case TOP_LEVEL_CATEGORY:
                mainActivity.addTopLevelFragment(navigationMenuItem.getCategory(), navigationMenuItem.type);
                break;
            // Builder buttons and labels route by source URL or screen id instead of by category.
            case BUTTON:
            case LABEL:
                handleBuilderNavigationClick(mainActivity,navigationMenuItem);
                break;
            default:
                shouldSetTitle = false;
        }

        if (shouldSetTitle) {
            mainActivity.setTitle(navigationMenuItem.title);
        }
    }

    /**
     * Chooses how a URL scheme item opens and returns whether the caller should still set the
     * title. A URL containing the present-layout marker, but not validation_flow_type, opens
     * GenericSetActivity and returns false. Otherwise a React Native scheme goes to handleRNScheme
     * and the incoming flag is returned unchanged.
     */
    private static boolean processUrlScheme(GenericMainFragmentActivity mainActivity, boolean shouldSetTitle, String url, String promotionName) {
        Uri uri = StringUtil.isNotEmpty(url) ? Uri.parse(url)   : null;

        // The validation_flow_type check comes first, so a URL that contains both it and the
        // present-layout marker skips GenericSetActivity and falls into the scheme handling below.
        if (!url.contains("validation_flow_type") && url.contains(GenericURLSchemePolicy.PRESENT_LAYOUT)) {
            launchGenericSetActivityFromScheme(mainActivity, url, promotionName);
            shouldSetTitle = false;
        }
        else {
            if (GenericURLSchemePolicy.isPresentReactNativeURLScheme(uri)) {
                handleRNScheme(mainActivity, uri);
            }
            else {

                // The newFeed query value, read through StringUtil.booleanValue, picks between
                // loading a fragment asynchronously and the internal scheme handler. When uri is
                // null, reading the parameter throws NullPointerException, which is caught and
                // leaves the flag false.
                boolean shouldOpenNewFeed = false;

                try {
                    String shouldOpenNewFeedParam = uri.getQueryParameter("newFeed");
                    shouldOpenNewFeed = StringUtil.booleanValue(shouldOpenNewFeedParam);
                }
                catch (NullPointerException e) {
                    e.printStackTrace();
                }

                if (shouldOpenNewFeed) {
                    // The fragment is added only when the task completes, but the method returns
                    // before that, so the caller sets the title first. The start and exception
                    // callbacks do nothing.
                    GenericURLSchemePolicy.getNiloFragment(mainActivity, url, new AsyncTaskListener<Fragment>() {
                        @Override
                        public void onTaskStart() {

                        }

                        @Override
                        public void onTaskComplete(Fragment fragment) {
                            mainActivity.addFragment(fragment, NavigationMenuItem.Type.EXTERNAL_LINK);
                        }

                        @Override
                        public void handleException(Exception e) {

                        }
                    });
                } else {
                    UrlSchemeUtil.handleInternalUrlScheme(mainActivity, url);
                    shouldSetTitle = false;
                }
            }
        }
        return shouldSetTitle;
    }


    /**
     * Opens settings in GenericSetFragmentActivity rather than as a fragment of the calling
     * screen. The activity receives a generator, and each call to it builds a new
     * GenericSettingsPreferenceFragment.
     */
    public static void handleSettingsScreenAsActivity(final Context context, final String title){
        GenericSetFragmentActivity.SerializableGenerator<Fragment> fragmentSerializableGenerator = new GenericSetFragmentActivity.SerializableGenerator<Fragment>() {
            @Override
            public Fragment generateSerializable() {
                return new GenericSettingsPreferenceFragment();
            }
        };
        GenericSetFragmentActivity.launchGenericSetFragmentActivity(context, title, fragmentSerializableGenerator);
    }
    /**
     * Returns the UI tag with its first eight characters removed; tags that are empty or at most
     * eight characters long give an empty string. For an eleven-character tag, the last three
     * characters are returned.
     */
    private static String getMetaDataJSONNameFromUITag(String uiTagCollection) {
        String collectionName = "";

        if (!StringUtil.isEmpty(uiTagCollection)
                && uiTagCollection.length() > 8) {
            collectionName = uiTagCollection.substring(8);
        }
        return collectionName;
    }

    /**
     * Opens an item outside the main activity, by type. Sub-categories, collections and every type
     * not listed here do nothing. The category is fetched once before the switch and must be
     * non-null for the branches that read it.
     */
    private static void openInNewActivity(Context context, NavigationMenuItem navigationMenuItem){

        APCategory category = navigationMenuItem.getCategory();


        switch (navigationMenuItem.type) {
            case SUB_CATEGORY:
                break;
            case COLLECTION:
                break;
            // URL scheme items are treated as plain links here. Public pages go to the browser;
            // anything else opens in a web view that allows both orientations and is titled with
            // the category name.
            case URL_SCHEME:
            case EXTERNAL_LINK:
                String externalUrl = category.getLink().getUrl();
                if (APModel.isPublicPage(externalUrl)) {
                    OSUtil.launchBrowser(context, externalUrl);
                }else {
                    OrientedWebView.launchOrientedWebView(context, externalUrl, new OrientedWebView.OrientedWebViewOptions(OrientedWebView.Orientation.BOTH, false, -1, category.getName()));
                }
                break;
            case GENERIC_SET:

                // The data JSON name comes from the category's UI tag, so a tag of eight
                // characters or fewer launches with an empty name.
                String dataJSONNameGenericSet = getMetaDataJSONNameFromUITag(category.getUi_tag());
                launchGenericSetActivity(context, category, dataJSONNameGenericSet);
                break;
            case TOP_LEVEL_CATEGORY:
                launchTlcActivity(context, category);
                break;
            case BUTTON:
            case LABEL:
                handleBuilderNavigationClick(context, navigationMenuItem);
                break;
            case SHOW:

                ShowComponentActivity.launchComponentCategoryActivity(context,
                        category.getPromotionName(),
                        category.getId(),
                        category.getColor(),
                        navigationMenuItem.title);
                break;
        }
    }


    /**
     * Routes builder buttons and labels. The item needs a non-null source URL or a non-empty
     * screen id, or the click is only logged. Web URL sources open a scheme handler or a web view;
     * any other source type opens GenericSetActivity through processNavBarItemClick.
     */
    private static void handleBuilderNavigationClick(Context context, NavigationMenuItem navigationMenuItem) {

        if(navigationMenuItem.sourceUrl != null || !StringUtil.isEmpty(navigationMenuItem.screenId)) {

            if (NavigationMenuItem.SourceType.WEB_URL.equals(navigationMenuItem.sourceType)) {

                // URL schemes stay in the app: React Native schemes go to handleRNScheme and
                // others to the web view's internal scheme handler.
                if (UrlSchemeUtil.isUrlScheme(navigationMenuItem.sourceUrl)) {

                    Uri uri = StringUtil.isNotEmpty(navigationMenuItem.sourceUrl) ? Uri.parse(navigationMenuItem.sourceUrl) : null;
                    if (GenericURLSchemePolicy.isPresentReactNativeURLScheme(uri)) {
                        handleRNScheme(context,uri);
                    }
                    else{
                        OrientedWebView.handleInternalUrlScheme(context, navigationMenuItem.sourceUrl);
                    }
                }
                else {
                    // Plain web addresses open in a web view with both orientations and no title.
                    OrientedWebView.OrientedWebViewOptions options =
                            new OrientedWebView.OrientedWebViewOptions(
                                    OrientedWebView.Orientation.BOTH,
                                    false,
                                    -1,
                                    null
                            );
                    OrientedWebView.launchOrientedWebView(context, navigationMenuItem.sourceUrl,options);
                }
            } else {
                //Handles Atom source type or with target screen id!
                processNavBarItemClick(context, navigationMenuItem);
            }
        } else {
            Log.d(TAG,"navigation item with empty data source/target screen was clicked. Ignored");
        }

    }

    /**
     * Decides where a React Native scheme is shown from its presentation parameter. With asChild,
     * the React fragment is added to the calling activity, which must then be a
     * GenericMainFragmentActivity or the cast fails. Any other value, or none, goes to the special
     * scheme handler of a new GenericURLSchemePolicy.
     */
    private static void handleRNScheme(Context context, Uri uri) {
        String presentation = uri.getQueryParameter(PRESENTATION);
        if (PRESENT_AS_CHILD.equals(presentation)) {
            Fragment fragment = GenericURLSchemePolicy.getReactFragmentFromScheme(uri.toString());

            GenericMainFragmentActivity activity = (GenericMainFragmentActivity) context;
            activity.addFragment(fragment,NavigationMenuItem.Type.EXTERNAL_LINK);
        }
        else {
            GenericURLSchemePolicy policy = new GenericURLSchemePolicy();
            policy.handleSpecialScheme(context, uri.toString());
        }
    }

    private static  void launchTlcActivity(Context context, APCategory tlcCategory){
        String dataJSONNameTLC = TLC_JSON_KEY_NAME;
        launchGenericSetActivity(context, tlcCategory, dataJSONNameTLC);
    }

    /**
     * Launches GenericSetActivity from the data of a parsed special URL scheme. The scheme's
     * screen name serves both as the holder's screen name and as the data JSON name, the UI tag is
     * empty, and the given title fills both title slots of the options.
     */
    public static void launchGenericSetActivityFromScheme(Context context, String urlScheme, String titleToDisplay) {
        SpecialUrlScheme specialUrlScheme = SpecialUrlScheme.parseData(Uri.parse(urlScheme));
        GenericFragmentUtil.DataSourceHolder sourceHolder =
                new GenericFragmentUtil.DataSourceHolder(specialUrlScheme.data.get(GenericURLSchemePolicy.DATA_SOURCE_TYPE_KEY),
                                                        specialUrlScheme.data.get(GenericURLSchemePolicy.DATA_SOURCE_ID_KEY),
                                                        "",
                                                        specialUrlScheme.data.get(GenericURLSchemePolicy.SCREEN_NAME_KEY));
        GenericSetActivity.GenericSetActivityOptions options = new GenericSetActivity.GenericSetActivityOptions(titleToDisplay, "N/A", titleToDisplay);
        GenericSetActivity.launchGenericSetActivity(context,specialUrlScheme.data.get(GenericURLSchemePolicy.SCREEN_NAME_KEY),sourceHolder,options);
    }

    /**
     * Launches GenericSetActivity for a category, starting from a CATEGORY holder keyed by the
     * category id. The holder passes through setIdIfCollectionExist before the options are built,
     * because the options take the holder's source type name, which may change to COLLECTION
     * there.
     */
    private static void launchGenericSetActivity(Context context, APCategory category, String dataJSONName){
        GenericFragmentUtil.DataSourceHolder sourceHolder =
                new GenericFragmentUtil.DataSourceHolder(ComponentMetaData.DataSourceType.CATEGORY.name(), category.getId() ,category.getUi_tag(), dataJSONName);
        setIdIfCollectionExist(sourceHolder);
        GenericSetActivity.GenericSetActivityOptions options = new GenericSetActivity.GenericSetActivityOptions(category.getPromotionName(), sourceHolder.sourceType.name(), category.getPromotionName());
        GenericSetActivity.launchGenericSetActivity(context,dataJSONName,sourceHolder,options);
    }

    /**
     * Redirects a holder to a collection when app properties map it to one, changing both its id
     * and its source type. A property keyed by the holder id wins. Otherwise a property keyed by
     * the screen name plus _collection is tried, so screen name tlc looks up tlc_collection. If
     * neither is set, the holder is left as it was.
     */
    public static void setIdIfCollectionExist(GenericFragmentUtil.DataSourceHolder sourceHolder) {
        if(!StringUtil.isEmpty(sourceHolder.id) && !
                StringUtil.isEmpty(AppData.getProperty(sourceHolder.id))){
            sourceHolder.id = AppData.getProperty(sourceHolder.id);
            sourceHolder.sourceType = ComponentMetaData.DataSourceType.COLLECTION;
        } else if(!StringUtil.isEmpty(AppData.getProperty(sourceHolder.screenName + "_collection"))){
            sourceHolder.id = AppData.getProperty(sourceHolder.screenName + "_collection");
            sourceHolder.sourceType = ComponentMetaData.DataSourceType.COLLECTION;
        }
    }

    /**
     * Returns false only for a URL scheme item whose link is a React Native scheme with
     * presentation set to presentNoNavigation. Every other item, including one with an empty link,
     * is highlighted.
     */
    public static boolean shouldHighlightNavigationMenuItemOnSelection(NavigationMenuItem menuItem) {
        if (menuItem.type == NavigationMenuItem.Type.URL_SCHEME) {
            String scheme = menuItem.getCategory().getLink().getUrl();
            if (StringUtil.isNotEmpty(scheme)) {
                Uri uri = Uri.parse(scheme);
                if (GenericURLSchemePolicy.isPresentReactNativeURLScheme(uri)) {
                    String presentation = uri.getQueryParameter(PRESENTATION);
                    if (PRESENT_NO_NAVIGATION.equals(presentation)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * True only in UI builder mode when the root activity manager forces in-fragment navigation.
     */
    public static boolean shouldOpenContentInInnerFragment() {
        return AppData.isUIBuilder() && RootManager.getInstance().rootActivityManager().shouldForceInFragmentNavigation();
    }

    /**
     * Launches GenericSetActivity for a screen id. The holder's source type is WEB_URL for web URL
     * items and ATOM_FEED for all others; its id is the item id, its UI tag is null, and its
     * screen name is the screen id.
     */
    private static void processNavBarItemClick(Context context,NavigationMenuItem navigationMenuItem) {
        GenericFragmentUtil.DataSourceHolder holder = new GenericFragmentUtil.DataSourceHolder(
                NavigationMenuItem.SourceType.WEB_URL.equals(navigationMenuItem.sourceType)?
                        ComponentMetaData.DataSourceType.WEB_URL.name() :
                        ComponentMetaData.DataSourceType.ATOM_FEED.name(),
                navigationMenuItem.id, null, navigationMenuItem.screenId);
        GenericSetActivity.GenericSetActivityOptions options =
                new GenericSetActivity.GenericSetActivityOptions(navigationMenuItem.title, "Generic Category", navigationMenuItem.title);
        GenericSetActivity.launchGenericSetActivityWithScreenId(context,
                holder,
                options,
                navigationMenuItem.screenId);
    }

    /**
     * Image button for the feed menu item. It starts hidden and registers a broker listener with
     * FeedLoadingUtil, which then shows, hides or disables it as feed broadcasts start and stop.
     */
    public static class FeedButton extends AppCompatImageView {


        public FeedButton(final Context context) {
            super(context);
            setVisibility(GONE);
            feedStateHandler = new FeedStateListener();
            FeedLoadingUtil.initFeedLoading(feedStateHandler);
        }

        /**
         * Holds the listener that the constructor creates and registers.
         */
        private FeedStateListener feedStateHandler;

        private class FeedStateListener implements IAPBrokerListener {

            @Override
            public void onBrokerEventOccurred(Integer event, Object data) {

                // Broker event ids for the feed state
                if (event == APBrokerNotificationTypes.FEED_BROADCAST_ON) {
                    setVisibility(VISIBLE);
                    setEnabled(true);
                }
                else if (event == APBrokerNotificationTypes.FEED_BROADCAST_OFF){

                    // Broadcast off always disables the button. The button stays visible only
                    // while the first feed timeline is live and is hidden otherwise.
                    setEnabled(false);

                    if (FeedUtil.getFeedFirstTimeLine() != null && FeedUtil.getFeedFirstTimeLine().isLive()) {
                        setVisibility(VISIBLE);
                    }
                    else {
                        setVisibility(GONE); //Make the icon invisible
                    }
                }

            }
        }
    }
}
