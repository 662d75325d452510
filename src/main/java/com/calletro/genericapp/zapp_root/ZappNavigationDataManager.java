/*
 * Builds toolbar and side-menu navigation data from the screen configuration that ScreensManager
 * provides. Each configured nav item becomes a NavigationMenuItem, wrapped in a
 * NavigationMenuViewHolder that also carries image holders and a factory for custom views. Toolbar
 * metadata is computed once per screen id and kept in a map until clearCachedNavigationMetaData
 * drops it; ToolbarManager decides whether each entry comes from the legacy path or from the
 * screen's NAVBAR navigation. The legacy path relies on preloadLegacyToolBarData, which loads
 * collections through a synchronizer, stores them as JSON in preferences and fills in-memory
 * lists; if those lists are still null, they are later rebuilt from preferences. Menu queries
 * always read the home screen's MENU navigation, sort items by position and recurse into nested
 * items.
 */
package com.calletro.genericapp.zapp_root;

import android.app.Activity;
import androidx.lifecycle.LifecycleOwner;
import android.content.Context;
import android.graphics.Color;
import androidx.mediarouter.app.MediaRouteButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.calletro.feed.util.FeedLoadingUtil;
import com.calletro.genericapp.utils.NavigationUtils;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.listeners.results.SuccessListener;
import com.calletro.loader.image.ImageLoader;
import com.calletro.plugin_manager.cast.CastPlugin;
import com.calletro.plugin_manager.cast.ChromecastManager;
import com.calletro.util.AppData;
import com.calletro.util.CollectionsUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.NavigationDataManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.helpers.NavigationDataLoadingSynchronizer;
import com.calletro.zapproot.model.NavigationAssets;
import com.calletro.zapproot.model.NavigationStyle;
import com.calletro.zapproot.model.ToolbarNavigationMetaData;
import com.calletro.zapproot.toolbar.LegacyToolbarPlugin;
import com.calletro.zapproot.toolbar.ToolbarManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton, reached only through getInstance because the constructor is private.
 */
public class ZappNavigationDataManager implements NavigationDataManager {

    /**
     * The tag uses the interface's simple name, so these log lines appear under
     * NavigationDataManager rather than under this class's name.
     */
    private static final String TAG = NavigationDataManager.class.getSimpleName();
    /**
     * Created lazily by getInstance and never reset.
     */
    private static ZappNavigationDataManager instance;
    /**
     * Toolbar metadata keyed by screen id; it is null until the first entry is cached and becomes
     * null again after clearCachedNavigationMetaData.
     */
    private Map<String, ToolbarNavigationMetaData> cachedNavigationMetaData;
    /**
     * Null until preloadLegacyToolBarData or restoreLegacyHoldersIfNeeded assigns a list;
     * preloading replaces it with a new empty list and fills it when loading completes.
     */
    private List<NavigationMenuViewHolder> legacySecondaryNavBarHolders;
    private List<NavigationMenuViewHolder> legacyPrimaryNavBarHolders;
    /**
     * Preference keys under which the legacy item lists are stored as JSON arrays of
     * NavigationMenuItem, written by the preload and read back by restoreFromSharedPref.
     */
    private static final String PRIMARY_NAV_BAR_ITEMS_KEY = "legacy_primary_nav_bar_holders";
    private static final String SECONDARY_NAV_BAR_ITEMS_KEY = "legacy_secondary_nav_bar_holders";
    /**
     * Tags attached to each load request so that its result can be matched back to the primary or
     * secondary list.
     */
    private static final String DATA_TAG_PRIMARY = "data_tag_primary";
    private static final String DATA_TAG_SECONDARY = "data_tag_secondary";
    /**
     * Key in an item's style JSON whose string value is parsed as the cast button colour.
     */
    private static final String ICON_COLOR = "icon_color";

    private ZappNavigationDataManager() {
    }

    /**
     * The second null check inside the lock stops a second instance from being built when two
     * threads pass the first check at the same time.
     */
    public static ZappNavigationDataManager getInstance() {
        if (instance == null) {
            synchronized (ZappNavigationDataManager.class) {
                if (instance == null) {
                    instance = new ZappNavigationDataManager();
                }
            }
        }

        return instance;
    }

    @Override
    public ToolbarNavigationMetaData getToolbarNavigationMetaData(Activity activity, String screenId) {
        ToolbarNavigationMetaData navigationMetaData = getCachedNavigationMetaData(screenId);
        if (navigationMetaData == null) {

            // The legacy/UI-builder choice is made only on a cache miss, so entries built in one
            // mode stay until the cache is cleared.
            if (isLegacyToolbar()) {
                navigationMetaData = getLegacyNavigationMetaData();
            } else {
                navigationMetaData = getUiBuilderToolbarNavigationMetaData(screenId);
            }

            cacheNavigationMetaData(screenId, navigationMetaData);
        }
        return navigationMetaData;
    }

    /**
     * Dropping the whole map makes the next request for any screen rebuild its metadata from
     * current screen data.
     */
    public void clearCachedNavigationMetaData() {
        cachedNavigationMetaData = null;
    }

    private ToolbarNavigationMetaData getCachedNavigationMetaData(String screenId) {
        // A null map means nothing has been cached yet, so every lookup misses.
        return cachedNavigationMetaData != null &&
                cachedNavigationMetaData.containsKey(screenId) ?
                cachedNavigationMetaData.get(screenId) : null;
    }

    private void cacheNavigationMetaData(String screenId, ToolbarNavigationMetaData navigationMetaData) {
        if (cachedNavigationMetaData == null) {
            cachedNavigationMetaData = new HashMap<>();
        }

        cachedNavigationMetaData.put(screenId, navigationMetaData);
    }

    /**
     * Builds only a primary list; the secondary list is always empty on this path. A screen with
     * no NAVBAR navigation yields no holders, and its style and assets fall back to the empty
     * defaults.
     */
    private ToolbarNavigationMetaData getUiBuilderToolbarNavigationMetaData(String screenId) {
        ZappScreen.Navigation navigation = getToolbarNavigation(screenId);

        List<NavigationMenuViewHolder> primaryNavBarHolders = new ArrayList<>();
        if (navigation != null) {
            if (navigation.navItems != null) {
                // Sorts the screen model's own list in place. Integer.compare avoids the overflow
                // that subtracting large positions could cause. Items at positions 3, 1, 2 come
                // out in the order 1, 2, 3.
                Collections.sort(navigation.navItems, (lhs, rhs) -> Integer.compare(lhs.position, rhs.position));
                for (ZappScreen.NavItem navItem : navigation.navItems) {
                    // Filtered items are skipped, but the survivors keep their original positions;
                    // if item 2 is dropped, the holders carry positions 1 and 3.
                    if (supportedByToolbar(navItem, screenId)) {
                        primaryNavBarHolders.add(holderize(navItem, navItem.position, NavigationMenuItem.MenuOrigin.NAV_BAR));
                    }
                }
            }
        }

        return new ToolbarNavigationMetaData(primaryNavBarHolders,
                Collections.EMPTY_LIST, getNavigationStyle(navigation), getNavigationAssets(navigation));
    }

    /**
     * Legacy metadata always carries empty style and assets; only the two item lists come from the
     * legacy data.
     */
    private ToolbarNavigationMetaData getLegacyNavigationMetaData() {
        restoreLegacyHoldersIfNeeded();
        return new ToolbarNavigationMetaData(legacyPrimaryNavBarHolders,
                legacySecondaryNavBarHolders, NavigationStyle.EMPTY_NAVIGATION_STYLE, NavigationAssets.EMPTY_NAVIGATION_ASSETS);
    }

    private void restoreLegacyHoldersIfNeeded() {
        // Each list is restored only while it is null, so an empty list left by a preload is not
        // overwritten from preferences.
        if (legacyPrimaryNavBarHolders == null) {
            legacyPrimaryNavBarHolders = restoreFromSharedPref(PRIMARY_NAV_BAR_ITEMS_KEY);
        }
        if (legacySecondaryNavBarHolders == null) {
            legacySecondaryNavBarHolders = restoreFromSharedPref(SECONDARY_NAV_BAR_ITEMS_KEY);
        }
    }

    /**
     * A missing preference reads as "[]" and gives an empty list. Any exception, such as malformed
     * JSON or a null parse result that fails in the loop, is logged, and the list is returned with
     * whatever was added before the failure.
     */
    private List<NavigationMenuViewHolder> restoreFromSharedPref(String key) {
        List<NavigationMenuViewHolder> list = new ArrayList<>();
        try {
            Type type = new TypeToken<ArrayList<NavigationMenuItem>>() {
            }.getType();
            List<NavigationMenuItem> menuItems = SerializationUtils.fromJson(PreferenceUtil.getInstance()
                    .getStringPref(key, "[]"), type);

            for (NavigationMenuItem menuItem : menuItems) {
                list.add(getNavigationMenuViewHolder(menuItem));
            }

        } catch (Exception e) {
            Log.d(TAG, "couldn't restore legacy navigation meta data: " + e.getMessage());
        }
        return list;
    }

    private boolean isLegacyToolbar() {
        return ToolbarManager.getInstance().isLegacy();
    }

    private boolean supportedByToolbar(ZappScreen.NavItem navItem, String screenId) {
        // Rejects an item whose target screen is the screen being shown, so a button targeting
        // "home" does not appear on "home". Otherwise it accepts BUTTON, CALLETRO_FEED and
        // LIVE_DRAWER items, and CHROMECAST items only when a cast plugin exists with a non-empty
        // receiver id. Because && binds tighter than ||, the plugin checks apply only to
        // CHROMECAST. Every other type, including LABEL, is rejected.
        ZappScreen.NavItemType type = navItem.type;
        CastPlugin chromecastPlugin = ChromecastManager.getInstance().getChromecastPlugin();

        return !(navItem.data != null && navItem.data.targetScreen != null && navItem.data.targetScreen.equals(screenId)) &&
                (ZappScreen.NavItemType.BUTTON.equals(type) ||
                        ZappScreen.NavItemType.CALLETRO_FEED.equals(type) ||
                        ZappScreen.NavItemType.CHROMECAST.equals(type) && chromecastPlugin != null && StringUtil.isNotEmpty(chromecastPlugin.getReceiverAppId()) ||
                        ZappScreen.NavItemType.LIVE_DRAWER.equals(type));
    }

    /**
     * Copies the nav item into a NavigationMenuItem; an item without data gets null screen id and
     * source URL. The position is passed separately and is the item's own position in every call
     * here.
     */
    private NavigationMenuViewHolder holderize(ZappScreen.NavItem navItem, int position,
                                               NavigationMenuItem.MenuOrigin menuOrigin) {
        ZappScreen.DataSource dataSource = navItem.data;
        return holderizeNavigationMenuItem(
                new NavigationMenuItem
                        .Builder()
                        .setId(navItem.id)
                        .setScreenId(dataSource != null ? dataSource.targetScreen : null)
                        .setSourceUrl(dataSource != null ? dataSource.source : null)
                        .setPosition(position)
                        .setTitle(navItem.title)
                        .setType(navigationMenuItemTypeMapper(navItem))
                        .setSourceType(getSourceType(navItem))
                        .setMenuOrigin(menuOrigin)
                        .setStyleJson(navItem.styleJson)
                        .build(), navItem.assets);
    }

    /**
     * Always attaches a view factory; images are set only from the item's assets.
     */
    private NavigationMenuViewHolder holderizeNavigationMenuItem(NavigationMenuItem navigationMenuItem, ZappScreen.NavItemAssets navItemAssets) {
        NavigationMenuViewHolder navigationMenuViewHolder = new NavigationMenuViewHolder();
        navigationMenuViewHolder.customViewFactory = getCustomViewFactory(navigationMenuItem);
        navigationMenuViewHolder.navigationMenuItem = navigationMenuItem;
        // A nav item with no assets block gets no images.
        if (navItemAssets != null) {
            navigationMenuViewHolder.defaultImageHolder = new ImageLoader.ImageHolder(navItemAssets.iconUrl);
            navigationMenuViewHolder.pressedImageHolder = new ImageLoader.ImageHolder(navItemAssets.iconSelected);
        }

        return navigationMenuViewHolder;
    }

    /**
     * Only WEB_URL and ATOM_FEED data sources map to a source type; any other type, or missing
     * data, gives null.
     */
    private NavigationMenuItem.SourceType getSourceType(ZappScreen.NavItem navItem) {
        if (navItem.data != null && navItem.data.getDataSourceType() != null) {
            switch (navItem.data.getDataSourceType()) {
                case WEB_URL:
                    return NavigationMenuItem.SourceType.WEB_URL;
                case ATOM_FEED:
                    return NavigationMenuItem.SourceType.ATOM_FEED;
            }
        }

        return null;
    }

    private NavigationMenuViewHolder.CustomViewFactory getCustomViewFactory(NavigationMenuItem navigationMenuItem) {
        // Builds the view each time the factory is invoked, using the item captured here. A null
        // activity, a null type, or a type other than FEED or CHROMECAST yields null.
        return activity -> {
            if (activity == null) {
                return null;
            }
            View customNavBarView = null;
            if (navigationMenuItem.type != null) {
                switch (navigationMenuItem.type) {
                    case FEED:
                        // An app property set to true suppresses the feed button, leaving the view
                        // null.
                        if (!AppData.getBooleanProperty(FeedLoadingUtil.HIDE_FEED_BUTTON)) {
                            customNavBarView = new NavigationUtils.FeedButton(activity);
                        }
                        break;

                    case CHROMECAST:
                        try {
                            CastPlugin chromecastPlugin = ChromecastManager.getInstance().getChromecastPlugin();
                            // The activity must be a LifecycleOwner because the plugin is
                            // initialised with its lifecycle. This check only needs a non-null
                            // receiver id, while supportedByToolbar also requires a non-empty one.
                            if (chromecastPlugin != null && chromecastPlugin.getReceiverAppId() != null && activity instanceof LifecycleOwner) {
                                MediaRouteButton castButton = new MediaRouteButton(activity);
                                // Null when the item has no usable icon colour; the value is
                                // passed to initCastButton as is.
                                Integer color = getColorFromNavigationItem(navigationMenuItem);
                                chromecastPlugin.init(activity, ((LifecycleOwner) activity).getLifecycle(), new HashMap<>());
                                chromecastPlugin.initCastButton(castButton, color);
                                customNavBarView = castButton;
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "cast error: " + e.getMessage());
                        }
                        break;
                }
            }

            return customNavBarView;

        };
    }

    private Integer getColorFromNavigationItem(NavigationMenuItem navigationMenuItem) {
        // An item built without a style has no icon colour.
        if (navigationMenuItem.styleJson != null && navigationMenuItem.styleJson.get(ICON_COLOR) != null) {
            try {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; "#FF0000" gives
                // opaque red. A malformed value throws, is logged here and results in null.
                return Color.parseColor(navigationMenuItem.styleJson.get(ICON_COLOR).getAsString());
            } catch (Exception e) {
                Log.e(TAG, "cast color parsing error: " + e.getMessage());
            }

        }
        return null;
    }

    /**
     * Translates the screen-model nav type into the menu item type; any type not listed below maps
     * to UNSUPPORTED.
     */
    private NavigationMenuItem.Type navigationMenuItemTypeMapper(ZappScreen.NavItem navItem) {
        // A null item or a null type maps to UNSUPPORTED.
        if (navItem == null || navItem.type == null) {
            return NavigationMenuItem.Type.UNSUPPORTED;
        }
        switch (navItem.type) {
            case CALLETRO_FEED:
                return NavigationMenuItem.Type.FEED;
            case LIVE_DRAWER:
                return NavigationMenuItem.Type.LIVE;
            case BUTTON:
                return NavigationMenuItem.Type.BUTTON;
            case LABEL:
                return NavigationMenuItem.Type.LABEL;
            case CHROMECAST:
                return NavigationMenuItem.Type.CHROMECAST;
            case CALLETRO_EPG:
                return NavigationMenuItem.Type.EPG;
            case CALLETRO_SETTINGS:
                return NavigationMenuItem.Type.SETTINGS;
            case NESTED_MENU:
                return NavigationMenuItem.Type.NESTED_MENU;
            case HEADER:
                return NavigationMenuItem.Type.HEADER;
            default:
                return NavigationMenuItem.Type.UNSUPPORTED;
        }
    }

    @Override
    public void preloadLegacyToolBarData(Context context, NavigationDataLoader navigationDataLoader,
                                         SuccessListener listener) {
        // Both lists are replaced with empty ones before loading starts, so
        // restoreLegacyHoldersIfNeeded will not reload them from preferences while results are
        // pending or after a failure.
        legacyPrimaryNavBarHolders = new ArrayList<>();
        legacySecondaryNavBarHolders = new ArrayList<>();

        // The toolbar plugin must be a LegacyToolbarPlugin here; any other plugin type fails this
        // cast with a ClassCastException.
        LegacyToolbarPlugin toolbarManager = (LegacyToolbarPlugin) ToolbarManager.getInstance().getPlugin();

        String primaryCollectionTag = toolbarManager.getLegacyPrimaryCollectionUiTag();
        String secondaryCollectionTag = toolbarManager.getLegacySecondaryCollectionUiTag();

        NavigationDataLoadingSynchronizer synchronizer = new NavigationDataLoadingSynchronizer();

        // Each tag names an app property; a request is added only when that property has a
        // non-empty value. When neither property has one, no requests are added at all.
        if (primaryCollectionTag != null && !TextUtils.isEmpty(AppData.getProperty(primaryCollectionTag))) {
            synchronizer.addRequest(new NavigationDataLoader.ParentRequest(primaryCollectionTag, DATA_TAG_PRIMARY));
        }

        if (secondaryCollectionTag != null && !TextUtils.isEmpty(AppData.getProperty(secondaryCollectionTag))) {
            synchronizer.addRequest(new NavigationDataLoader.ParentRequest(secondaryCollectionTag, DATA_TAG_SECONDARY));
        }

        synchronizer.loadAll(navigationDataLoader, new NavigationDataLoadingSynchronizer.Listener() {
            @Override
            public void onAllNavigationDataLoadingFinished(ArrayList<NavigationDataLoadingSynchronizer.Result> results) {
                for (NavigationDataLoadingSynchronizer.Result result : results) {
                    if (DATA_TAG_PRIMARY.equals(result.dataTag)) {
                        // The raw items are saved before the holders are built, so a later run can
                        // rebuild the same lists through restoreFromSharedPref without loading
                        // them again.
                        PreferenceUtil.getInstance().setStringPref(PRIMARY_NAV_BAR_ITEMS_KEY, SerializationUtils.toJson(result.navigationMenuItems));

                        for (NavigationMenuItem navigationMenuItem : result.navigationMenuItems) {
                            legacyPrimaryNavBarHolders.add(getNavigationMenuViewHolder(navigationMenuItem));
                        }
                    }
                    if (DATA_TAG_SECONDARY.equals(result.dataTag)) {
                        PreferenceUtil.getInstance().setStringPref(SECONDARY_NAV_BAR_ITEMS_KEY, SerializationUtils.toJson(result.navigationMenuItems));
                        for (NavigationMenuItem navigationMenuItem : result.navigationMenuItems) {
                            legacySecondaryNavBarHolders.add(getNavigationMenuViewHolder(navigationMenuItem));
                        }
                    }
                }
                // Success is reported once, after all results have been stored and turned into
                // holders.
                listener.onSuccess();
            }

            @Override
            public void onNavigationDataLoadingFailure(Exception e) {
                // On failure the lists stay empty and nothing is written to preferences.
                listener.onError(e);
            }
        });
    }

    /**
     * Starts from the holder NavigationUtils provides, or a blank one. When the item has an
     * APModel, the holder is given the item plus default, disabled and pressed images from the
     * navbar_icon keys. Without an APModel, a blank holder keeps no item at all.
     */
    private NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationMenuItem navigationMenuItem) {
        NavigationMenuViewHolder navigationMenuViewHolder = NavigationUtils.getNavigationMenuViewHolder(navigationMenuItem);
        if (navigationMenuViewHolder == null) {
            navigationMenuViewHolder = new NavigationMenuViewHolder();
        }
        if (navigationMenuItem.getAPModel() != null) {
            navigationMenuViewHolder.navigationMenuItem = navigationMenuItem;
            navigationMenuViewHolder.defaultImageHolder = new ImageLoader.ImageHolder(navigationMenuItem.getAPModel().getImage_json("navbar_icon"));
            navigationMenuViewHolder.disabledImageHolder = new ImageLoader.ImageHolder(navigationMenuItem.getAPModel().getImage_json("navbar_icon_disabled"));
            navigationMenuViewHolder.pressedImageHolder = new ImageLoader.ImageHolder(navigationMenuItem.getAPModel().getImage_json("navbar_icon_highlighted"));
        }
        return navigationMenuViewHolder;
    }

    @Override
    public String getMenuNavigationMetaDataJson() {
        try {
            // Serialises the home screen's MENU navigation; a failure is logged and returns null.
            return SerializationUtils.toJson(getMenuNavigation());
        } catch (Exception e) {
            Log.e(TAG, "problem getting the menu navigation meta data: " + e.getMessage());
            return null;
        }
    }

    private ZappScreen.Navigation getMenuNavigation() {
        return getNavigation(null, ZappScreen.NavigationCategory.MENU);
    }

    private ZappScreen.Navigation getToolbarNavigation(String screenId) {
        return getNavigation(screenId, ZappScreen.NavigationCategory.NAVBAR);
    }

    private ZappScreen.Navigation getNavigation(String screenId, ZappScreen.NavigationCategory type) {
        // A null or empty screen id resolves to the home screen; this is how every menu query
        // reaches the home screen's navigation.
        ZappScreen screen = StringUtil.isEmpty(screenId) ? ScreensManager.getInstance().getHomeScreen() :
                ScreensManager.getInstance().getScreenForID(screenId);

        return getNavigation(type, screen);
    }

    /**
     * Returns the first navigation whose category matches, or null when the screen is missing or
     * has none of that category.
     */
    private ZappScreen.Navigation getNavigation(ZappScreen.NavigationCategory type, ZappScreen screen) {
        if (screen != null) {
            for (ZappScreen.Navigation navigation : CollectionsUtil.getIterationSafeList(screen.navigations)) {
                if (type.equals(navigation.category)) {
                    return navigation;
                }
            }
        }

        return null;
    }

    private NavigationStyle getNavigationStyle(ZappScreen.Navigation navigation) {
        NavigationStyle navigationStyle;
        try {
            // When navigation is null, reading styleJson throws, and the catch below supplies the
            // empty style.
            navigationStyle = new Gson().fromJson(navigation.styleJson, NavigationStyle.class);
        } catch (Exception e) {
            navigationStyle = NavigationStyle.EMPTY_NAVIGATION_STYLE;
        }
        // a navigation without styles parses to null
        if (navigationStyle == null) navigationStyle = NavigationStyle.EMPTY_NAVIGATION_STYLE;

        return navigationStyle;
    }

    private NavigationAssets getNavigationAssets(ZappScreen.Navigation navigation) {
        NavigationAssets navigationAssets;
        try {
            // Null navigation, unparsable JSON and a null parse result all end in the empty assets
            // object.
            navigationAssets = new Gson().fromJson(navigation.assetsJson, NavigationAssets.class);
        } catch (Exception e) {
            navigationAssets = NavigationAssets.EMPTY_NAVIGATION_ASSETS;
        }
        if (navigationAssets == null) navigationAssets = NavigationAssets.EMPTY_NAVIGATION_ASSETS;
        return navigationAssets;
    }

    @Override
    public List<NavigationMenuViewHolder> getNavigationMenuViewHolderList(Activity activity) {
        // A home screen without a MENU navigation yields an empty list.
        ZappScreen.Navigation navigation = getMenuNavigation();
        // The home screen is looked up afresh on every call; nothing in the menu path is cached.
        List<NavigationMenuViewHolder> navigationMenuViewHolderList = new ArrayList<>();

        if (navigation != null && navigation.navItems != null) {
            recursiveHolderize(navigation.navItems, navigationMenuViewHolderList);
        }

        return navigationMenuViewHolderList;
    }

    @Override
    public String getHomeScreenId() {
        // Null when ScreensManager has no home screen.
        ZappScreen screen = ScreensManager.getInstance().getHomeScreen();

        if (screen == null) {
            return null;
        } else {
            return screen.screenId;
        }
    }

    /**
     * Depth-first: each item's holder is added to the list before its children are converted into
     * that holder's nested holder list. Each level is sorted in place by position.
     */
    private void recursiveHolderize(List<ZappScreen.NavItem> navItems, List<NavigationMenuViewHolder> navigationMenuViewHolderList) {
        if (navItems != null) {
            Collections.sort(navItems, (lhs, rhs) -> Integer.compare(lhs.position, rhs.position));

            for (ZappScreen.NavItem navItem : navItems) {
                NavigationMenuViewHolder navigationMenuViewHolder = holderize(navItem, navItem.position, NavigationMenuItem.MenuOrigin.MENU);
                navigationMenuViewHolderList.add(navigationMenuViewHolder);

                recursiveHolderize(navItem.navItems, navigationMenuViewHolder.nestedNavigationMenuViewHolder);
            }
        }
    }

    @Override
    public JsonObject getMenuStyle() {
        if (getMenuNavigation() != null) {
            // getMenuNavigation runs twice here, so the home screen and its MENU navigation are
            // resolved on each call.
            return getMenuNavigation().styleJson;
        }

        return null;
    }

    @Override
    public JsonObject getMenuAssets() {
        if (getMenuNavigation() != null) {
            return getMenuNavigation().assetsJson;
        }

        return null;
    }

    @Override
    public List<NavigationMenuItem> getNavigationMenuItemList(Activity activity) {
        ZappScreen.Navigation navigation = getMenuNavigation();
        List<NavigationMenuItem> navigationMenuViewHolderList = new ArrayList<>();

        if (navigation != null && navigation.navItems != null) {
            recursiveMenuHolderizer(navigation.navItems, navigationMenuViewHolderList);
        }

        return navigationMenuViewHolderList;
    }

    private void recursiveMenuHolderizer(List<ZappScreen.NavItem> navItems, List<NavigationMenuItem> navigationMenuViewHolderList) {
        if (navItems != null) {
            Collections.sort(navItems, (lhs, rhs) -> Integer.compare(lhs.position, rhs.position));

            for (ZappScreen.NavItem navItem : navItems) {
                NavigationMenuViewHolder navigationMenuViewHolder = holderize(navItem, navItem.position, NavigationMenuItem.MenuOrigin.MENU);

                if (navItem.assets != null) {
                    // The menu item gets the asset icon URL directly, since only the item is
                    // returned and not its holder with image holders.
                    navigationMenuViewHolder.navigationMenuItem.iconUrl = navItem.assets.iconUrl;
                }

                navigationMenuViewHolderList.add(navigationMenuViewHolder.navigationMenuItem);

                // Ensures every item has a children list, so leaf items end up with an empty list
                // rather than null.
                if (navigationMenuViewHolder.navigationMenuItem.children == null) {
                    navigationMenuViewHolder.navigationMenuItem.children = new ArrayList<>();
                }

                recursiveMenuHolderizer(navItem.navItems, navigationMenuViewHolder.navigationMenuItem.children);
            }
        }
    }

    @Override
    public boolean isNestedMenu() {
        ZappScreen.Navigation menuNavigation = getMenuNavigation();

        if (menuNavigation != null && menuNavigation.navItems != null) {
            for (ZappScreen.NavItem navItem : menuNavigation.navItems) {
                if (navItem.navItems != null && !navItem.navItems.isEmpty()) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public String getMenuPluginId() {
        ZappScreen.Navigation menuNavigation = getMenuNavigation();

        if (menuNavigation != null) {
            return menuNavigation.navigationType;
        }

        return null;
    }
}
