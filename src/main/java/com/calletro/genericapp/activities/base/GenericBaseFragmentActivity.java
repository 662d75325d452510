/*
 * Base activity that wires screens to the root navigation system, the toolbar, casting and the
 * advertisement plugin. onCreate gets the root activity manager and restores its navigation state.
 * It then asks for a content configurator, sets the subclass layout, configures the toolbar for
 * the screen id from the intent, and lets the configurator build the content. Back presses, start
 * and configuration events, and fragment presentation are delegated to that configurator. Ads are
 * requested with this activity as the callback: adLoaded shows interstitials at once and puts
 * banners in R.id.banner. onGenericSetDataLoaded refreshes the title and ad ids after screen data
 * arrives.
 */
package com.calletro.genericapp.activities.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.analytics.AdAnalyticsUtilCommon;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.R;
import com.calletro.genericapp.ads.GenericAdsUtil;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.hook_screen.HookScreenUtil;
import com.calletro.genericapp.utils.NavigationUtils;
import com.calletro.genericapp.zapp_root.RootManager;
import com.calletro.genericapp.zapp_root.ZappNavigationDataManager;
import com.calletro.model.APCategory;
import com.calletro.model.APModel;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.cast.CastPlugin;
import com.calletro.plugin_manager.cast.ChromecastManager;
import com.calletro.plugins.advertisement.AdCacheManager;
import com.calletro.plugins.advertisement.AdPlugin;
import com.calletro.plugins.advertisement.CachedContext;
import com.calletro.plugins.advertisement.model.AdConfig;
import com.calletro.plugins.advertisement.presenter.AdViewPresenter;
import com.calletro.plugins.advertisement.view.AdType;
import com.calletro.plugins.advertisement.view.AdView;
import com.calletro.plugins.advertisement.view.AdViewState;
import com.calletro.storefront.StoreFrontUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.zapp_automation.AutomationManager;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.toolbar.ToolbarManager;

import java.util.HashMap;

public abstract class GenericBaseFragmentActivity extends APBaseFragmentActivity implements IAPBrokerListener, CachedContext, AdView, RootActivityManager.NavigationListener {

    /**
     * Set from ToolbarManager in onCreate; setTitle does nothing while it is null.
     */
    protected Toolbar toolbarView;

    /**
     * As an inner class instance, it writes the presented fragment's screen id back into this
     * activity's currentScreenId.
     */
    protected GenericAppFragmentManager fragmentManager = new PresentingFragmentManager();
    protected boolean interstitialViewed = false;
    protected RootActivityManager.ContentConfigurator contentConfigurator;
    protected RootActivityManager rootActivityManager;
    /**
     * Starts as the intent's "ui_builder_screen_id" extra and is replaced by the screen id of each
     * fragment presented afterwards, which can be null.
     */
    protected String currentScreenId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootActivityManager = RootManager.getInstance().rootActivityManager();
        if (savedInstanceState != null) {
            // Restores the navigation data that onSaveInstanceState saved, before the content
            // configurator is requested.
            rootActivityManager.restoreNavigationDataState(savedInstanceState);
        }
        contentConfigurator = rootActivityManager.getContentConfigurator(this, this);
        // The layout must be set before any findViewById below, such as the content root and the
        // cast stubs.
        setContentView(getContentViewResourceId());

        currentScreenId = getIntent().getStringExtra("ui_builder_screen_id");
        toolbarView = configureToolbar(currentScreenId);

        contentConfigurator.configureContent(this,
                isMainActivity(),
                getSupportFragmentManager(),
                getLayoutInflater(),
                findViewById(android.R.id.content),
                getInitialNavigationMenuItemType(),
                currentScreenId);

        ComponentsUtil.setActivityBackgroundImage(this);

        // Cast UI is set up only when a cast plugin with a receiver app id exists. Any exception
        // is logged and swallowed, so a cast failure never aborts onCreate.
        try {
            CastPlugin castPlugin = ChromecastManager.getInstance().getChromecastPlugin();
            if (castPlugin != null && castPlugin.getReceiverAppId() != null) {
                ViewStub miniControllerStub = findViewById(OSUtil.getResourceId("mini_controller_stub"));
                if (miniControllerStub != null) {
                    miniControllerStub.inflate();
                }
                MediaRouteButton castBtn = findViewById(OSUtil.getResourceId("media_route_button"));
                if (castBtn != null) {
                    // The plugin is initialised only when the layout has a media route button; a
                    // layout with only the mini controller stub inflates it without initialising
                    // casting.
                    castPlugin.init(this, getLifecycle(), new HashMap<String, Object>());
                    castPlugin.initCastButton(castBtn, null);
                }
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName() , "cast error: " + e.getMessage());
        }
    }

    private Toolbar configureToolbar(String currentScreenId){
        ToolbarManager manager = ToolbarManager.getInstance();
        manager.setNavigationDataManager(ZappNavigationDataManager.getInstance());
        return manager.configureToolBar(this, isMainActivity(), currentScreenId);
    }

    public RootActivityManager.ContentConfigurator getContentConfigurator() {
        return contentConfigurator;
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The lambda sends menu navigation clicks to the same handler that
        // handleNavigationMenuItemSelection uses.
        return ToolbarManager.getInstance().onCreateOptionsMenuDelegate(toolbarView, menu, this, currentScreenId, isMainActivity(), contentConfigurator, item -> NavigationUtils.handleNavigationClick(GenericBaseFragmentActivity.this, item));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button behaves like back, so the configurator decides; any other item
        // returns false and is left unconsumed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        contentConfigurator.onActivityStart(this, isMainActivity());
        // Re-registers the legacy banner id on every start, ahead of the cached-id read in
        // onResume.
        loadLegacyAdverts();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        contentConfigurator.onConfigurationChanged(this, this.isMainActivity(), newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        final String bannerIDStr = AdCacheManager.getBannerId(this);
        // Each resume reloads the banner from the cached id, and an empty id hides the banner
        // container.
        initBanner(bannerIDStr);
    }

    protected abstract int getContentViewResourceId();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        rootActivityManager.saveState(outState);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so leaving the screen depends entirely on the
        // configurator.
        contentConfigurator.handleBackPress(currentScreenId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The store front handler gets the result first, and super sees it only when the handler
        // reports it unhandled; the hook screen util receives every result either way.
        if (!this.storeFrontHandler.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        HookScreenUtil.INSTANCE.processActivityResult(requestCode, resultCode, data);
    }

    protected boolean isMainActivity() {
        // Subclasses return true to be treated as the main activity by the toolbar and the
        // configurator.
        return false;
    }

    @Override
    public void onBrokerEventOccurred(Integer event, Object obj) {
        // Delegates to shared static logic, so feed auto-launch behaves the same in every
        // activity.
        GenericBaseActivityBehaviour.handleBrokerEvents(this,event,obj);
    }

    public GenericAppFragmentManager getGenericAppFragmentManager() {
        return fragmentManager;
    }

    protected NavigationMenuItem.Type getInitialNavigationMenuItemType() {
        // Default navigation type passed to configureContent; subclasses may override it.
        return NavigationMenuItem.Type.HOME;
    }

    public void setTitle(String title) {
        if (toolbarView != null) {
            ToolbarManager.getInstance().setTitle(toolbarView, title);
        }
    }

    @Override
    public NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationMenuItem item) {
        return NavigationUtils.getNavigationMenuViewHolder(item);
    }

    @Override
    public void handleNavigationMenuItemSelection(NavigationMenuItem item) {
        NavigationUtils.handleNavigationClick(this, item);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    public String getCurrentScreenId() { return currentScreenId; }

    /**
     * Called with loaded screen data. A model updates the title, the store front and, for
     * categories, the interstitial id; an atom feed updates only the title. Any other object skips
     * straight to the ad refresh.
     */
    public void onGenericSetDataLoaded(Object object) {
        if (object instanceof APModel) {
            APModel model = (APModel) object;
            if (ComponentsUtil.shouldUpdateScreenTitle(this)) {
                setTitle(model.getName());
            }
            StoreFrontUtil.openStoreFrontWithModel(storeFrontHandler, model);
            // Only categories carry interstitial ad units; collections have none.
            String intId = model instanceof APCategory ? GenericAdsUtil.getInterstitialAdUnit((APCategory) model) : null;
            // The interstitial id is cached with DSP priority before getInterstitialId is read
            // below, so the id just set can be picked up.
            if (intId != null) AdCacheManager.setInterstitialId(AdCacheManager.Priority.DSP, this, intId, false);
        } else if (object instanceof APAtomFeed) {
            APAtomFeed feed = (APAtomFeed) object;
            if (ComponentsUtil.shouldUpdateScreenTitle(this)) {
                setTitle(feed.getTitle());
            }
        }

        // Registering the legacy id first means the banner id read next already reflects it.
        loadLegacyAdverts();
        final String bannerIDStr = AdCacheManager.getBannerId(this);
        initBanner(bannerIDStr);
        final String interstitialId = AdCacheManager.getInterstitialId(this);
        initInterstitial(interstitialId);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * Returns null when the fragment or its arguments are missing, and presentFragment then stores
     * null as the current screen id.
     */
    private String getScreenIdFromFragment(Fragment fragment) {
        if (fragment != null) {
            if (fragment.getArguments() != null) {
                return fragment.getArguments().getString("ui_builder_screen_id");
            }
        }
        return null;
    }

    @Override
    public String getScreenId() {
        // For example, SubCategoryActivity reports "SubCategoryActivity".
        return getClass().getSimpleName();
    }

    @Override
    public void adLoaded(AdViewPresenter adViewPresenter, View view) {
        // Interstitials are shown immediately and reported to the cache. Every other ad type goes
        // into the banner container.
        if (adViewPresenter.getConfig().getAdType() == AdType.INTERSTITIAL) {
            adViewPresenter.showInterstitial();
            AdCacheManager.interstitialDisplayed(this);
        }
        else {
            // The ad view is labelled with its ad unit id for automation.
            AutomationManager.getInstance().setAccessibilityIdentifier(view, adViewPresenter.getConfig().getAdUnitId());
            final ViewGroup bannerContainer = findViewById(R.id.banner);
            if (bannerContainer != null) {
                // Clears any earlier ad view so only the newest banner is shown, and the container
                // is made visible only now.
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
                showBanner();
            } else {
                Log.d(getClass().getSimpleName(), "could not present ad - banner container view not found");
            }
        }
    }

    private void hideBanner() {
        final ViewGroup bannerContainer = findViewById(R.id.banner);
        if (bannerContainer != null) {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    private void showBanner() {
        final ViewGroup bannerContainer = findViewById(R.id.banner);
        if (bannerContainer != null) {
            bannerContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void adLoadFailed(AdViewPresenter adViewPresenter, Exception e) {
        //noop
    }

    @Override
    public void stateChanged(AdViewPresenter adViewPresenter, AdViewState adViewState) {
        // SCREEN_BANNER ads log under the banner priority and every other ad type under the
        // interstitial priority; the priority's enum name is what gets logged.
        AdCacheManager.Priority priority = adViewPresenter.getConfig().getAdType() == AdType.SCREEN_BANNER ?
                AdCacheManager.getBannerPriority(this) :
                AdCacheManager.getInterstitialPriority(this);
        AdAnalyticsUtilCommon.logStateChanged(adViewPresenter, adViewState, priority.name());
    }

    /**
     * An empty id or a missing ad plugin hides the banner container. Otherwise the ad is
     * requested, the container keeps its current visibility, and the early return skips hiding.
     */
    protected void initBanner(String bannerIDStr) {
        if (StringUtil.isNotEmpty(bannerIDStr)) {
            final PluginManager manager = PluginManager.getInstance();
            PluginManager.InitiatedPlugin adsPlugin = manager.getInitiatedPlugin(Plugin.Type.ADVERTISEMENT);
            if (adsPlugin != null) {
                final AdPlugin plugin = (AdPlugin) adsPlugin.getInstance();
                plugin.createAd(this, this).loadAd(new AdConfig(bannerIDStr, AdType.SCREEN_BANNER, "BANNER"));
                return;
            }
        }
        hideBanner();
    }

    /**
     * Unlike initBanner, an empty id or a missing plugin simply does nothing.
     */
    public void initInterstitial(String interstitialId) {
        if (StringUtil.isNotEmpty(interstitialId)) {
            final PluginManager manager = PluginManager.getInstance();
            PluginManager.InitiatedPlugin adsPlugin = manager.getInitiatedPlugin(Plugin.Type.ADVERTISEMENT);
            if (adsPlugin != null) {
                final AdPlugin plugin = (AdPlugin) adsPlugin.getInstance();
                plugin.createAd(this, this).loadAd(new AdConfig(interstitialId, AdType.INTERSTITIAL, "FULL_SCREEN"));
            }
        }
    }

    public void loadLegacyAdverts() {
        String adUnitId = GenericAdsUtil.getGenericAdUnitID();
        // Legacy ids use the Calletro2 priority, and a null id leaves the cached banner unchanged.
        if (adUnitId != null) {
            // Legacy ids use the Calletro2 priority; a null id leaves the cached banner
            // unchanged.
            AdCacheManager.setBannerId(AdCacheManager.Priority.Calletro2, this, adUnitId);
        }
    }

    /**
     * Records the fragment's screen id before the configurator adds it, so later toolbar, back
     * press and menu calls use the new screen.
     */
    private class PresentingFragmentManager extends GenericAppFragmentManager {

        @Override
        public void presentFragment(Fragment fragment, int containerId, boolean shouldAddToBackStack, NavigationMenuItem.Type screenTypeId) {
            currentScreenId = getScreenIdFromFragment(fragment);
            contentConfigurator.addFragment(fragment, containerId, shouldAddToBackStack, isMainActivity(), screenTypeId);
        }
    }
}
