/*
 * Runs a TV root screen that shows navigation items as rows of a leanback BrowseFragment.
 * preloadContent requests both the home collection and the side menu collection.
 * onAllNavigationDataLoadingFinished merges them into navigationMenuItems, home items first, and
 * then signals the preload listener. The configurator adds one row per item to the BrowseFragment
 * already in content_frame; its menu, back press, toolbar and fragment methods do nothing, and it
 * reports no toggleable menu. setConfiguration must run before preloadContent, which reads config.
 */
package com.calletro.zapproot.root_managers;

import android.app.Activity;
import android.os.Bundle;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRowPresenter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.model.APModel;
import com.calletro.util.StringUtil;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.R;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.APHeaderItem;
import com.calletro.zapproot.datatype.APPageRow;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.internal.helpers.NavigationDataLoadingSynchronizer;
import com.calletro.zapproot.internal.navigation.sidemenu.SideMenu;
import com.calletro.zapproot.root_managers.interfaces.TvNavigation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TvBrowseManager extends RootActivityManager implements NavigationDataLoadingSynchronizer.Listener, TvNavigation {

    /**
     * Used when no side menu UI tag is configured, so a configured manager always issues the side
     * menu request.
     */
    private String defaultMenuUiTag = "tv_menu_collection";
    /**
     * Merged list: home collection items first, then side menu items; it feeds the rows and is
     * saved in the bundle.
     */
    protected List<NavigationMenuItem> navigationMenuItems;

    private TvMenuConfig config;

    ArrayObjectAdapter rowsAdapter;


    @Override
    public void restoreNavigationDataState(Bundle savedBundle) {
        navigationMenuItems = savedBundle.getParcelableArrayList("SIDE_MENU_DATA_TAG");
        // saveState writes the same list under both keys, so the value read under
        // HOME_COLLECTION_DATA_TAG is the one kept; a missing key leaves null.
        navigationMenuItems = savedBundle.getParcelableArrayList("HOME_COLLECTION_DATA_TAG");
    }

    @Override
    public void saveState(Bundle outState) {
        // The same list (home collection and menu items) is saved under both keys.
        if (navigationMenuItems == null) {
            return;
        }
        outState.putParcelableArrayList("SIDE_MENU_DATA_TAG", new ArrayList<NavigationMenuItem>(navigationMenuItems));
        outState.putParcelableArrayList("HOME_COLLECTION_DATA_TAG", new ArrayList<NavigationMenuItem>(navigationMenuItems));
    }

    @Override
    public void setConfiguration(Map<String, String> configuration) {
        config = new TvMenuConfig();

        config.menuConfig.uiTag = configuration.get(ConfigurationKeys.SIDE_MENU_UI_TAG);
        // Both a missing and an empty tag fall back to the default.
        if (StringUtil.isEmpty(config.menuConfig.uiTag)) {
            config.menuConfig.uiTag = defaultMenuUiTag;
        }

        // Absent flags parse as false.
        config.menuConfig.displaySearch = Boolean.parseBoolean(configuration.get(ConfigurationKeys.SIDE_MENU_DISPLAY_SEARCH));
        config.menuConfig.showIcons = Boolean.parseBoolean(configuration.get(ConfigurationKeys.SIDE_MENU_SHOW_ICONS));
        config.menuConfig.rtl = Boolean.parseBoolean(configuration.get(ConfigurationKeys.SIDE_MENU_RTL));
    }

    @Override
    public void preloadContent(RootActivityManager.PreloadListener preloadListener) {
        this.preloadListener = preloadListener;

        navigationDataLoadingSynchronizer = new NavigationDataLoadingSynchronizer();
        if (null != config.menuConfig.uiTag) {
            navigationDataLoadingSynchronizer.addRequest(new NavigationDataLoader.ParentRequest(config.menuConfig.uiTag, "SIDE_MENU_DATA_TAG"));
        }
        // The home collection request is always issued; its items come first in the rows.
        navigationDataLoadingSynchronizer.addRequest(new NavigationDataLoader.ParentRequest(ConfigurationKeys.HOME_COLLECTION_UI_TAG, "HOME_COLLECTION_DATA_TAG"));
        navigationDataLoadingSynchronizer.loadAll(navigationDataLoader, this);
    }

    @Override
    public ContentConfigurator getContentConfigurator(Activity activity, NavigationListener navigationListener) {
        // Anonymous configurator that only fills rows. The fragment and menu callbacks have empty
        // bodies, so back presses and fragment changes routed here have no effect.
        return new ContentConfigurator(activity, navigationListener) {


            @Override
            public int getContentViewResourceId() {
                return 0;
            }

            @Override
            public void configureContent(Activity activity, boolean shouldDelayInitialization, FragmentManager fragmentManager, LayoutInflater layoutInflater, View contentView, NavigationMenuItem.Type selectedMenuItemType, String selectedMenuItemId) {
                // Finds the BrowseFragment through the activity's own FragmentManager rather than
                // the fragmentManager argument. A fragment of another type in content_frame makes
                // the cast throw, and none at all makes populateRows fail.
                BrowseFragment rowsFragment = (BrowseFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
                populateRows(rowsFragment);
            }

            // Builds one row per item. With more than one item each header comes from the item's
            // model; with exactly one, createHeader uses the model's numeric id and an empty name.
            // For example, three items give three rows with model-based headers.
            private void populateRows(BrowseFragment rowsFragment) {

                ListRowPresenter whatsNewPresenter = new ListRowPresenter();
                rowsAdapter = new ArrayObjectAdapter(whatsNewPresenter);

                rowsFragment.setAdapter(rowsAdapter);


                // navigationMenuItems must be loaded or restored before this runs; a null list
                // throws here.
                for (NavigationMenuItem menuItem : navigationMenuItems) {

                    APHeaderItem whatsNewHeader;
                    if (navigationMenuItems.size() > 1)
                        whatsNewHeader = new APHeaderItem(menuItem.getAPModel());
                    else
                        whatsNewHeader = createHeader(menuItem.getAPModel());

                    APPageRow whatsNewRow = new APPageRow(whatsNewHeader, menuItem.getAPModel());
                    rowsAdapter.add(whatsNewRow);

                }


            }

            private APHeaderItem createHeader(APModel apModel) {
                // The model id must parse as an int, otherwise Integer.parseInt throws
                // NumberFormatException.
                APHeaderItem header = new APHeaderItem(Integer.parseInt(apModel.getId()), "");
                header.setApModel(apModel);
                return header;
            }

            @Override
            public boolean hasToggleableMenu() {
                return false;
            }

            @Override
            public boolean isMenuOpen() {
                return false;
            }

            @Override
            public void addFragment(Fragment fragment, int fragmentContainerID, boolean addToBackStack, boolean animate, NavigationMenuItem.Type type) {

            }

            @Override
            public void handleToolbarPlacement(Activity activity, String currentNavigationMenuItemIdentifier) {

            }

            @Override
            public void handleBackPress(String currentNavigationMenuItemIdentifier) {

            }

            @Override
            public void openMenu() {

            }

            @Override
            public void closeMenu() {

            }
        };
    }

    @Override
    public void onAllNavigationDataLoadingFinished(ArrayList<NavigationDataLoadingSynchronizer.Result> results) {
        // The list is rebuilt on each completion. Home items are inserted at index 0, so order
        // does not depend on result order: side [S1] then home [H1, H2] gives [H1, H2, S1].
        navigationMenuItems = new ArrayList<>();
        for (NavigationDataLoadingSynchronizer.Result result : results) {
            // The home collection's items head the rows, the side menu's follow.
            if (result.dataTag.equals("HOME_COLLECTION_DATA_TAG")) {
                navigationMenuItems.addAll(0, result.navigationMenuItems);
            } else if (result.dataTag.equals("SIDE_MENU_DATA_TAG")) {
                navigationMenuItems.addAll(result.navigationMenuItems);
            }
        }

        // The synchronizer is released before the listener is told, as in the failure path.
        navigationDataLoadingSynchronizer = null;

        preloadListener.onPreloadReady();

    }

    @Override
    public void onNavigationDataLoadingFailure(Exception e) {
        navigationDataLoadingSynchronizer = null;

        preloadListener.handleException(e);
    }

    @Override
    public void requestFocus() {
        // Uses the TvNavigation default behaviour unchanged.
        TvNavigation.super.requestFocus();
    }


    /**
     * HOME_COLLECTION_UI_TAG is the fixed tag of the home request; the other keys are read from
     * the configuration map.
     */
    public interface ConfigurationKeys {
        String HOME_COLLECTION_UI_TAG = "tv_home_collection";
        String SIDE_MENU_UI_TAG = "side-menu-ui-tag";
        String SIDE_MENU_DISPLAY_SEARCH = "display-side-menu-search";
        String SIDE_MENU_SHOW_ICONS = "side-menu-show_icons";
        String SIDE_MENU_RTL = "side-menu-rtl";
    }

    private class TvMenuConfig {
        public SideMenu.Config menuConfig = new SideMenu.Config();

    }

    /**
     * Logs a "Menu: Open Menu" analytics event whenever a headers transition stops with the
     * headers shown; transition starts are ignored.
     */
    public static class BrowseTransitionListener extends BrowseFragment.BrowseTransitionListener {
        @Override
        public void onHeadersTransitionStart(boolean withHeaders) {

        }

        /**
         * The analytics event fires when a headers transition ends with the headers shown.
         */
        @Override
        public void onHeadersTransitionStop(boolean withHeaders) {
            if (withHeaders) {
                AnalyticsAgentUtil.logEvent("Menu: Open Menu");
            }
        }
    }
}
