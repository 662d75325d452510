/*
 * Runs a drawer-based side menu as the app's root navigation. setConfiguration turns a string map
 * into the menu config. preloadContent loads the menu items through a
 * NavigationDataLoadingSynchronizer, and its completion callback stores them in menuItems and
 * signals the preload listener. The configurator returned by getContentConfigurator builds the
 * drawer and the SideMenu from that shared config and list, swaps fragments, and handles selection
 * and back presses. setConfiguration must run before preloadContent and configureContent, because
 * both dereference sideMenuConfig. menuItems is kept across recreation in the bundle under
 * "SIDE_MENU_DATA_TAG".
 */
package com.calletro.zapproot.root_managers;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.zapp_automation.AutomationManager;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.R;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.helpers.BackNavigationHelper;
import com.calletro.zapproot.internal.helpers.NavigationDataLoadingSynchronizer;
import com.calletro.zapproot.internal.helpers.NavigationMenuItemChildrenLoader;
import com.calletro.zapproot.internal.navigation.NavigationProvider;
import com.calletro.zapproot.internal.navigation.sidemenu.SideMenu;
import com.calletro.zapproot.internal.navigation.sidemenu.list.SideMenuAssets;
import com.calletro.zapproot.model.NavigationStyle;
import com.calletro.zapproot.toolbar.ToolbarManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SideMenuRootActivityManager extends RootActivityManager implements NavigationDataLoadingSynchronizer.Listener {
    /**
     * The fragment last passed to addFragment, kept so the next call can move menu visibility and
     * the user-visible hint from it to the new fragment.
     */
    private Fragment currentFragment;
    /**
     * The top-level menu items. They are set by restoreNavigationDataState, by a load result, or
     * by the UI builder data in configureContent, and stay null until one of those runs.
     */
    private List<NavigationMenuItem> menuItems;
    private SideMenuConfig sideMenuConfig;

    @Override
    public void restoreNavigationDataState(Bundle savedBundle) {
        // A bundle without the key yields an empty list rather than null, so later code that saves
        // or builds the menu gets a list.
        if (savedBundle.containsKey("SIDE_MENU_DATA_TAG")) {
            menuItems = savedBundle.getParcelableArrayList("SIDE_MENU_DATA_TAG");
        } else {
            menuItems = new ArrayList<>();
        }

        super.restoreNavigationDataState(savedBundle);
    }

    @Override
    public void saveState(Bundle outState) {
        // When menuItems is null, the menu list is not written. The superclass state is saved
        // either way.
        if (null != menuItems) {
            // putParcelableArrayList takes an ArrayList, so the list is copied into one whatever
            // its own type.
            outState.putParcelableArrayList("SIDE_MENU_DATA_TAG", new ArrayList<>(menuItems));
        }
        super.saveState(outState);
    }

    @Override
    public void setConfiguration(Map<String, String> configuration) {
        // Each call replaces the whole config. A missing key gives a null uiTag, and
        // Boolean.parseBoolean(null) gives false for the flags.
        sideMenuConfig = new SideMenuConfig();
        sideMenuConfig.menuConfig.uiTag = configuration.get(SideMenuRootActivityManager.ConfigurationKeys.SIDE_MENU_UI_TAG);
        sideMenuConfig.menuConfig.displaySearch = Boolean.parseBoolean(configuration.get(SideMenuRootActivityManager.ConfigurationKeys.SIDE_MENU_DISPLAY_SEARCH));
        sideMenuConfig.menuConfig.showIcons = Boolean.parseBoolean(configuration.get(SideMenuRootActivityManager.ConfigurationKeys.SIDE_MENU_SHOW_ICONS));
        sideMenuConfig.menuConfig.rtl = Boolean.parseBoolean(configuration.get(SideMenuRootActivityManager.ConfigurationKeys.SIDE_MENU_RTL));
        // The flavor parsed here can be overridden in configureContent when the UI builder root
        // API is enabled.
        sideMenuConfig.menuConfig.flavor = SideMenu.Flavor.tryParse(configuration.get(SideMenuRootActivityManager.ConfigurationKeys.SIDE_MENU_FLAVOR));
    }

    @Override
    public void preloadContent(RootActivityManager.PreloadListener listener) {
        this.preloadListener = listener;

        // A fresh synchronizer is made for each preload; both completion callbacks drop it again.
        navigationDataLoadingSynchronizer = new NavigationDataLoadingSynchronizer();
        // Without a UI tag no request is queued, so no result carries the side menu tag and
        // menuItems keeps its earlier value.
        if (null != sideMenuConfig.menuConfig.uiTag) {
            navigationDataLoadingSynchronizer.addRequest(new NavigationDataLoader.ParentRequest(sideMenuConfig.menuConfig.uiTag, "SIDE_MENU_DATA_TAG"));
        }
        navigationDataLoadingSynchronizer.loadAll(navigationDataLoader, this);
    }

    @Override
    public ContentConfigurator getContentConfigurator(Activity activity, NavigationListener navigationListener) {
        return new SideMenuContentConfigurator(activity, navigationListener);
    }

    @Override
    public void onAllNavigationDataLoadingFinished(ArrayList<NavigationDataLoadingSynchronizer.Result> results) {
        for (NavigationDataLoadingSynchronizer.Result result : results) {
            // Results with other tags are ignored; if several carry this tag, the last one wins.
            if (result.dataTag.equals("SIDE_MENU_DATA_TAG")) {
                menuItems = result.navigationMenuItems;
            }
        }

        // The synchronizer is released before the listener is told, so it does not outlive the
        // load.
        navigationDataLoadingSynchronizer = null;

        preloadListener.onPreloadReady();
    }

    @Override
    public void onNavigationDataLoadingFailure(Exception e) {
        navigationDataLoadingSynchronizer = null;

        preloadListener.handleException(e);
    }

    private class SideMenuContentConfigurator extends RootActivityManager.ContentConfigurator implements SideMenu.Listener {
        private FragmentManager fragmentManager;
        private DrawerLayout drawerLayout;
        private SideMenu sideMenu;
        /**
         * Type of the item chosen at startup (the home screen item, or the first item). A back
         * press at the root returns to an item of this type.
         */
        private NavigationMenuItem.Type selectedType;

        public SideMenuContentConfigurator(Activity activity, RootActivityManager.NavigationListener navigationListener) {
            super(activity, navigationListener);
        }

        @Override
        public int getContentViewResourceId() {
            return R.layout.side_menu_base_layout;
        }

        @Override
        public void configureContent(Activity activity, boolean shouldDelayInitialization, FragmentManager fragmentManager, LayoutInflater layoutInflater, View contentView, NavigationMenuItem.Type selectedMenuItemType, String selectedMenuItemId) {
            this.fragmentManager = fragmentManager;
            // If the layout has no drawer_layout, drawerLayout stays null and the menu setup below
            // is skipped entirely.
            drawerLayout = (DrawerLayout) contentView.findViewById(R.id.drawer_layout);

            ToolbarManager.getInstance().setActionButton(activity, fragmentManager, this);

            handleToolbarPlacement(activity, selectedMenuItemId);

            if (null != drawerLayout) {
                registerAutomationListener();

                SideMenuAssets sideMenuAssets = SideMenuAssets.INSTANCE;
                sideMenuAssets.init(activity.getBaseContext());

                // With the UI builder root API, the items, flavor, style and assets come from
                // navigationDataManager instead of the preloaded data. A nested menu gets
                // TWO_LEVEL, any other SIMPLE.
                if (AppData.isUiBuilderRootApiEnabled()) {
                    menuItems = navigationDataManager.getNavigationMenuItemList(activity);
                    sideMenuConfig.menuConfig.flavor = navigationDataManager.isNestedMenu() ? SideMenu.Flavor.TWO_LEVEL : SideMenu.Flavor.SIMPLE;

                    // Use the UI builder's side menu style and assets.
                    sideMenuAssets.setMenuStyle(navigationDataManager.getMenuStyle());
                    sideMenuAssets.setMenuAssets(navigationDataManager.getMenuAssets());
                }

                sideMenu = new SideMenu(sideMenuConfig.menuConfig, menuItems, this);
                // The menu inflates into the side_menu_stub ViewStub, optionally deferred when
                // shouldDelayInitialization is set.
                sideMenu.configureContent((ViewStub) drawerLayout.findViewById(R.id.side_menu_stub), shouldDelayInitialization);

                // An empty identifier makes selectItemById fall back to the first item's type and
                // a default or synced selection.
                String selectedMenuItemIdentifier = "";

                if (null != navigationDataManager) {
                    selectedMenuItemIdentifier = navigationDataManager.getHomeScreenId();
                }
                selectItemById(selectedMenuItemIdentifier);
            }

        }

        /**
         * Tags the opened drawer view with an automation accessibility identifier and clears it on
         * close; it is registered only when the automation plugin is enabled.
         */
        private class DrawerStateListener implements DrawerLayout.DrawerListener {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                AutomationManager.getInstance().setAccessibilityIdentifier(drawerView, "side_menu_main_container");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                AutomationManager.getInstance().setAccessibilityIdentifier(drawerView, null);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        }

        private void registerAutomationListener() {
            if (AutomationManager.getInstance().isPluginEnable()) {
                drawerLayout.addDrawerListener(new DrawerStateListener());
            }
        }

        // Hides the toolbar, or lets the content overlay it or sit below it, depending on the toolbar state.
        @Override
        public void handleToolbarPlacement(Activity activity, String currentNavigationMenuItemIdentifier) {
            NavigationStyle.State toolBarState = ToolbarManager.getInstance().getToolbarState(activity, currentNavigationMenuItemIdentifier);
            if (NavigationStyle.State.HIDDEN.equals(toolBarState)) {
                ToolbarManager.getInstance().hideToolbar(activity);
            } else {
                ToolbarManager.getInstance().showToolbar(activity);
                ViewGroup layout;
                if (drawerLayout != null) {
                    layout = drawerLayout;
                } else { //get screen's generic frame otherwise.
                    // Without a drawer, the screen's generic fragment frame, found by resource
                    // name, is the view to place.
                    layout = (ViewGroup) activity.findViewById(OSUtil.getResourceId("generic_set_fragment_frame"));
                }
                if (layout != null) {
                    if (NavigationStyle.State.OVERLAY.equals(toolBarState)) {
                        // The layout's params must be RelativeLayout.LayoutParams, otherwise this
                        // cast throws. Removing BELOW lets the content start at the top, under the
                        // toolbar.
                        RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                        relativeLayout.removeRule(RelativeLayout.BELOW);
                    } else if (NavigationStyle.State.ON_TOP.equals(toolBarState)) {
                        RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                        // ON_TOP keeps the content below the toolbar. Any other non-hidden state
                        // leaves the rules as they are.
                        relativeLayout.addRule(RelativeLayout.BELOW, R.id.toolbar);
                    }
                }
            }
        }

        @Override
        public void handleBackPress(String currentNavigationMenuItemIdentifier) {
            // Back press order: close an open drawer; else let the current fragment consume it;
            // else pop the back stack; else return to the startup item type; with no side menu,
            // finish.
            if (isDrawerOpen()) {
                closeMenu();
            } else {
                // The count is read before the fragment handles the press and is passed on so
                // updateActionButton can tell whether this pop empties the stack.
                int backstackEntryCount = fragmentManager.getBackStackEntryCount();
                boolean handled = handleFragmentBackPress();
                if (!handled) {
                    if (backstackEntryCount > 0) {
                        goBackToLevel(backstackEntryCount);
                    } else {
                        if (sideMenu != null) {
                            selectItemByType();
                        } else {
                            finishActivity();
                        }
                    }
                }

            }
        }

        private void selectItemByType() {
            // If no item of selectedType exists, or the current selection already has that type,
            // the activity finishes. For example, with home type A and the current selection of
            // type B, back selects the A item; a second back then finishes.
            NavigationMenuItem menuItem = NavigationMenuItem.getNavigationMenuItemByType(sideMenu.navigationMenuItems, selectedType);
            if (canSelectItem(menuItem)) {
                selectItem(menuItem);
            } else {
                finishActivity();
            }
        }

        private void goBackToLevel(int backstackEntryCount) {

            fragmentManager.popBackStack();
            // The count is the one from before the pop, so a value of 1 means the stack is now
            // empty and the root action button is restored.
            updateActionButton(backstackEntryCount);
        }


        private boolean handleFragmentBackPress() {
            return BackNavigationHelper.handleBackPressedInFragmentIfNeeded(fragmentManager, navigationListener.getFragmentContainerID());

        }

        private void finishActivity() {
            navigationListener.finishActivity();
        }


        private boolean canSelectItem(NavigationMenuItem menuItem) {
            // sideMenu.selectedNavigationMenuItem must be non-null here, since its type is read
            // directly.
            return menuItem != null && sideMenu.selectedNavigationMenuItem.type != selectedType;
        }

        private void selectItem(NavigationMenuItem menuItem) {
            // Items in the top-level list are selected by index; any other item is passed to the
            // menu as is.
            if (sideMenu.navigationMenuItems.contains(menuItem)) {
                sideMenu.selectItemAt(sideMenu.navigationMenuItems.indexOf(menuItem));
            } else {
                sideMenu.selectNavigationMenuItem(menuItem);
            }
        }


        private void updateActionButton(int backstackEntryCount) {
            if (backstackEntryCount == 1) {
                ToolbarManager.getInstance().setActionButton(activityWeakReference.get(), fragmentManager, this);
            }
        }

        private boolean isDrawerOpen() {
            return null != drawerLayout && drawerLayout.isDrawerOpen(Gravity.START);
        }


        @Override
        public void addFragment(Fragment fragment, int fragmentContainerID, boolean addToBackStack, boolean animate, NavigationMenuItem.Type type) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Transition 0 is FragmentTransaction.TRANSIT_NONE, so no transition animation is
            // applied.
            fragmentTransaction.setTransition(0);

            if (addToBackStack) {
                fragmentTransaction.addToBackStack(null);
            } else {
                // A non-stacked fragment replaces root content; only the top back-stack entry is
                // popped, not the whole stack.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                }
            }

            // The drawer is locked closed while a stacked (child) fragment shows and unlocked for
            // root content, so the menu can only be swiped open at the root level.
            if (sideMenu != null) {
                if (addToBackStack) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            }

            // A container id of 0 means the default content_frame.
            fragmentTransaction.replace(fragmentContainerID == 0 ? R.id.content_frame : fragmentContainerID, fragment);
            fragmentTransaction.commit();

            ToolbarManager.getInstance().setActionButton(activityWeakReference.get(), fragmentManager, this);

            // Only a real change of fragment moves menu visibility and the user-visible hint;
            // adding the same fragment again leaves both as they are.
            if (fragment != currentFragment) {
                if (currentFragment != null) {
                    currentFragment.setMenuVisibility(false);
                    currentFragment.setUserVisibleHint(false);
                }
                if (fragment != null) {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);

                }
                currentFragment = fragment;

            }
        }

        @Override
        public void openMenu() {
            if (null != drawerLayout) {
                drawerLayout.openDrawer(Gravity.START);
            }
        }

        @Override
        public void closeMenu() {
            if (null != drawerLayout) {
                drawerLayout.closeDrawer(Gravity.START);
            }
        }

        @Override
        public boolean isMenuOpen() {
            return (null != drawerLayout) && drawerLayout.isDrawerOpen(Gravity.START);
        }

        @Override
        public boolean hasToggleableMenu() {
            // The side menu can always be toggled, even when no drawer was found.
            return true;
        }

        @Override
        public NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationProvider navigationProvider, NavigationMenuItem navigationMenuItem) {
            return navigationListener.getNavigationMenuViewHolder(navigationMenuItem);
        }

        @Override
        public void loadChildNavigationMenuItems(NavigationProvider navigationProvider, NavigationMenuItem navigationMenuItem) {
            // Children are loaded only for this configurator's own side menu; requests from any
            // other provider are ignored.
            if (navigationProvider == sideMenu) {
                new NavigationMenuItemChildrenLoader(navigationDataLoader, navigationMenuItem, sideMenu).load();
            }
        }

        @Override
        public void onNavigationMenuItemSelected(NavigationProvider navigationProvider, NavigationMenuItem navigationMenuItem) {
            // Recorded so a later selectItemById without a match can resync to this item's
            // position.
            currentNavigationMenuItem = navigationMenuItem;
            navigationListener.handleNavigationMenuItemSelection(navigationMenuItem);

            closeMenu();
        }

        @Override
        public void onSearchFocus(SideMenu sideMenu) {
            // Focusing search is treated as selecting a synthetic SEARCH item, which also closes
            // the drawer.
            NavigationMenuItem searchMenuItem = new NavigationMenuItem(NavigationMenuItem.Type.SEARCH);
            onNavigationMenuItemSelected(this.sideMenu, searchMenuItem);
        }

        /**
         * Looks up the item by id; the last match wins. A match sets selectedType and is selected.
         * Otherwise selectedType becomes the first item's type, and the selection is synced to
         * currentNavigationMenuItem if one is set, or the menu's default item is chosen. A null
         * item list skips everything.
         */
        private void selectItemById(String menuItemId) {
            if (null != sideMenu.navigationMenuItems) {
                NavigationMenuItem selectedMenuItem = null;
                if (StringUtil.isNotEmpty(menuItemId)) {
                    for (NavigationMenuItem menuItem : sideMenu.navigationMenuItems) {
                        if (menuItemId.equals(menuItem.id)) {
                            selectedMenuItem = menuItem;
                        }
                    }
                }

                if (selectedMenuItem != null) {
                    selectedType = selectedMenuItem.type;

                    sideMenu.selectNavigationMenuItem(selectedMenuItem);
                } else {
                    if (sideMenu.navigationMenuItems.size() > 0) {
                        selectedType = sideMenu.navigationMenuItems.get(0).type;
                    }

                    if (currentNavigationMenuItem != null) {
                        syncSelectedPosition();
                    } else {
                        sideMenu.selectDefaultItem();
                    }
                }
            }
        }

        /**
         * Positions are absolute, so the index is the item's position minus the first item's
         * position. For example, a first item at position 3 and a current item at position 5 give
         * index 2. An empty list has nothing to select, so nothing is selected.
         */
        private void syncSelectedPosition() {
            int menuPositionOffset = 0;
            if (null != sideMenu.navigationMenuItems) {
                if (sideMenu.navigationMenuItems.isEmpty()) {
                    return;
                }
                menuPositionOffset = sideMenu.navigationMenuItems.get(0).position;
            }

            // Selects the current menu item relative to the position of the menu's first item.
            sideMenu.selectItemAt(currentNavigationMenuItem.position - menuPositionOffset);
        }
    }

    /**
     * Wraps the SideMenu config filled by setConfiguration; configureContent may later change its
     * flavor.
     */
    private class SideMenuConfig {
        public SideMenu.Config menuConfig = new SideMenu.Config();
    }

    /**
     * Keys read by setConfiguration; a key that is absent gives null for the UI tag and false for
     * the flags.
     */
    public interface ConfigurationKeys {
        String SIDE_MENU_UI_TAG = "side-menu-ui-tag";
        String SIDE_MENU_DISPLAY_SEARCH = "display-side-menu-search";
        String SIDE_MENU_SHOW_ICONS = "side-menu-show_icons";
        String SIDE_MENU_RTL = "side-menu-rtl";
        String SIDE_MENU_FLAVOR = "side-menu-flavor";
        String HIDE_TOP_BAR = "hide-top-bar";
        String TOP_BAR_UI_TAG = "top-bar-ui-tag";
    }

}
