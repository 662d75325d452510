/*
 * Base of the app's root navigation. A subclass gets its configuration and collaborators through
 * setters, preloads menu content reporting to a PreloadListener, then hands each activity a
 * ContentConfigurator. The configurator holds the activity weakly and calls the screen back
 * through NavigationListener for view holders, item selection, finishing and the fragment
 * container id. State save and restore, forced in-fragment navigation and menu toggling default to
 * no-ops or false, so a subclass overrides only what it supports.
 */
package com.calletro.zapproot;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.helpers.NavigationDataLoadingSynchronizer;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * The app's root navigation (side menu on phones, browse headers on TV): it preloads the menu data, and gives each
 * screen a content configurator that lays out the menu around the screen's content.
 */
public abstract class RootActivityManager {
    /**
     * Protected for subclasses; the base class only assigns the loader and data manager, through
     * the setters.
     */
    protected PreloadListener preloadListener;
    protected NavigationDataLoadingSynchronizer navigationDataLoadingSynchronizer;
    protected NavigationDataLoader navigationDataLoader;
    protected NavigationDataManager navigationDataManager;

    public interface PreloadListener {
        void onPreloadReady();

        void handleException(Exception e);
    }

    /** The screen a content configurator works for. */
    public interface NavigationListener {
        NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationMenuItem item);

        void handleNavigationMenuItemSelection(NavigationMenuItem item);

        void finishActivity();

        int getFragmentContainerID();
    }

    public void setNavigationDataLoader(NavigationDataLoader navigationDataLoader) {
        this.navigationDataLoader = navigationDataLoader;
    }

    public void setNavigationDataManager(NavigationDataManager navigationDataManager) {
        this.navigationDataManager = navigationDataManager;
    }

    /**
     * No-op here; a subclass that keeps navigation state across recreation overrides it together
     * with saveState.
     */
    public void restoreNavigationDataState(Bundle savedBundle) {
    }

    public void saveState(Bundle outState) {
    }

    /**
     * False by default, so navigation is not forced into fragments.
     */
    public boolean shouldForceInFragmentNavigation() {
        return false;
    }

    public abstract void setConfiguration(Map<String, String> configuration);

    public abstract void preloadContent(PreloadListener listener);

    public abstract ContentConfigurator getContentConfigurator(Activity activity, NavigationListener navigationListener);

    /** Lays out one screen: its content view, the menu, the toolbar, fragments and back presses. */
    public abstract static class ContentConfigurator {
        /**
         * Weak so a configurator that outlives its activity does not keep it; get() may return
         * null.
         */
        protected final WeakReference<Activity> activityWeakReference;
        protected final NavigationListener navigationListener;
        /**
         * Never assigned by the base class; subclasses track the selected item here.
         */
        protected NavigationMenuItem currentNavigationMenuItem;

        public ContentConfigurator(Activity activity, NavigationListener navigationListener) {
            this.activityWeakReference = new WeakReference<>(activity);
            this.navigationListener = navigationListener;
        }

        public abstract int getContentViewResourceId();

        public abstract void configureContent(Activity activity, boolean shouldDelayInitialization, FragmentManager fragmentManager,
                                              LayoutInflater layoutInflater, View contentView,
                                              NavigationMenuItem.Type selectedMenuItemType, String selectedMenuItemId);

        public abstract void handleToolbarPlacement(Activity activity, String currentNavigationMenuItemIdentifier);

        public abstract void handleBackPress(String currentNavigationMenuItemIdentifier);

        public abstract void addFragment(Fragment fragment, int fragmentContainerID, boolean addToBackStack, boolean animate,
                                         NavigationMenuItem.Type type);

        /**
         * The empty menu defaults match hasToggleableMenu and isMenuOpen returning false for
         * layouts without a toggleable menu.
         */
        public void openMenu() {
        }

        public void closeMenu() {
        }

        public boolean isMenuOpen() {
            return false;
        }

        public boolean hasToggleableMenu() {
            return false;
        }

        /**
         * Lifecycle hooks are empty by default; subclasses override them as needed.
         */
        public void onActivityStart(Activity activity, boolean isMainActivity) {
        }

        public void onConfigurationChanged(Activity activity, boolean isMainActivity, Configuration newConfig) {
        }
    }
}
