/*
 * Hosts the app's top-level screens in one content frame. Each add*Fragment method builds a
 * fragment for a navigation menu type and passes it to addFragment. addFragment presents it
 * through the inherited fragmentManager, sends analytics for GenericSetBaseFragment instances and
 * calls initInterstitial. Key events go first to registered KeyEventListeners, in the order they
 * were added, and only then to default dispatch. Static EPG helpers choose the guide fragment from
 * the multi-channel setting and the device type. They take the channel id and name from configured
 * single-channel properties, or else from the account's first channel.
 */
package com.calletro.genericapp.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseActivityBehaviour;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.fragments.ChannelListFragment;
import com.calletro.genericapp.fragments.GenericSettingsPreferenceFragment;
import com.calletro.genericapp.fragments.MultiChannelTabletFragment;
import com.calletro.genericapp.fragments.NewTabletMultiChannelFragment;
import com.calletro.genericapp.fragments.ReactNativeFragment;
import com.calletro.genericapp.fragments.ScheduleFragment;
import com.calletro.genericapp.fragments.WebViewFragment;
import com.calletro.genericapp.fragments.base.GenericSetBaseFragment;
import com.calletro.genericapp.hook_screen.HookScreenUtil;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.genericapp.utils.NavigationUtils;
import com.calletro.genericapp.views.KeyEventListener;
import com.calletro.model.APCategory;
import com.calletro.model.APChannel;
import com.calletro.model.APCollection;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.APCrashUtil;
import com.calletro.util.APRater;
import com.calletro.util.APUpdateUtil;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.APUIUtils;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.toolbar.ToolbarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.hockeyapp.android.UpdateManager;

public class GenericMainFragmentActivity extends GenericBaseFragmentActivity implements ReactNativeFragment.ReactNativeFragmentListener {
    /**
     * Checked by dispatchKeyEvent in insertion order; add allows duplicates, and remove drops only
     * the first equal entry.
     */
    private final List<KeyEventListener> keyEventHandlerList = new ArrayList<>();
    /**
     * Passed to initInterstitial by addFragment each time a fragment is presented.
     */
    String adInterstitialUnitId = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returningIntent) {
        // Every activity result is handed to HookScreenUtil; the superclass implementation is not
        // invoked here.
        HookScreenUtil.INSTANCE.processActivityResult(requestCode, resultCode, returningIntent);
    }

    @Override
    protected boolean isMainActivity() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APUIUtils.setOrientation(this);
        // Registers for FEED_BROADCAST_ON only when the autoLaunchFeedIfLive configuration is on.
        registerToListenerIfNeeded();
        APUIUtils.hidingStatusBar(this);
        new APRater(this).appLaunched(true);
        APUpdateUtil.checkForUpdates(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        APCrashUtil.checkForCrashes(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the HockeyApp UpdateManager only when the account has a non-empty crash log
        // system id.
        if (!StringUtil.isEmpty( AppData.getAPAccount().getCrash_log_system_id())) {
            UpdateManager.unregister();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected int getContentViewResourceId() {
        // The layout comes from the inherited contentConfigurator rather than a fixed resource.
        return contentConfigurator.getContentViewResourceId();
    }

    @Override
    protected void initBanner(String bannerUnitId) {
    }


    @Override
    public void loadLegacyAdverts() {
    }

    @Override
    public int getFragmentContainerID() {
        return R.id.content_frame;
    }

    @Override
    public void hideTopBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The first listener that is non-null, visible and returns true from onKey consumes the
        // event; if none does, normal dispatch runs.
        for (KeyEventListener keyEventListener : keyEventHandlerList) {
            if (handleKeyEvent(keyEventListener, event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void addKeyEventHandler(KeyEventListener keyEventListener) {
        keyEventHandlerList.add(keyEventListener);
    }

    @Override
    public void removeKeyEventHandler(KeyEventListener keyEventListener) {
        keyEventHandlerList.remove(keyEventListener);
    }

    private boolean handleKeyEvent(KeyEventListener keyEventListener, KeyEvent event) {
        // The short-circuit means a hidden listener's onKey is never called, even if it would
        // handle the key.
        return keyEventListener != null && keyEventListener.isVisible() && keyEventListener.onKey(keyEventListener.getView(), event.getKeyCode(), event);
    }

    @Override
    public String getScreenId() {
        // Uses the runtime class, so a subclass reports its own simple name rather than
        // "GenericMainFragmentActivity".
        return this.getClass().getSimpleName();
    }

    @Override
    public void initInterstitial(String legacyAdUnitId) {
    }

    public void addHomeFragment() {
        // The home screen is built with no ui tag and no data source, only the screen id "home".
        Fragment fragment = GenericFragmentUtil.getGenericSetFragment(this, null, null, "home");
        // Fragments contribute options menu items only when the toolbar is not in legacy mode; the
        // same rule is applied in each generic add method below.
        fragment.setHasOptionsMenu(!ToolbarManager.getInstance().isLegacy());
        addFragment(fragment, NavigationMenuItem.Type.HOME);

        // Broadcasts with android.R.attr.theme as the notification type and no payload after the
        // home fragment is presented.
        APMessageBroker.getInstance().fireNotificationsByType(android.R.attr.theme, null);

        AnalyticsAgentUtil.logEvent("Home Screen: Viewed");
    }

    public void addEpgFragment() {
        addFragment(getEPGFragment(), NavigationMenuItem.Type.EPG);
    }

    public static Fragment getEPGFragment() {
        Fragment epgFragment;
        // Multi-channel on a tablet gives the old or the new tablet fragment depending on
        // useOldMultiChannel; on a phone it gives ChannelListFragment. Single-channel apps get a
        // ScheduleFragment.
        if (GenericAppConfigurationUtil.isMultiChannel()) {
            if (OSUtil.isTablet()) {
                if (GenericAppConfigurationUtil.useOldMultiChannel()) {
                    epgFragment = new MultiChannelTabletFragment();
                } else {
                    epgFragment = new NewTabletMultiChannelFragment();
                }
            } else {
                epgFragment = new ChannelListFragment();
            }
        } else {
            epgFragment = new ScheduleFragment();

            // The schedule fragment reads its channel from these arguments, so the id and the name
            // resolve by the same single-channel rule.
            Bundle bundle = new Bundle();
            bundle.putString("argument_channel_id", getEPGChannelId());
            bundle.putString("argument_channel_name", getEPGChannelName());
            epgFragment.setArguments(bundle);

            Map<String, String> map = new HashMap<>();
            // This uses the same channel name as the schedule arguments, including the
            // "No Channel Available" fallback in getFirstEPGChannelName.
            map.put("Channel Name", getEPGChannelName());
            AnalyticsAgentUtil.logEvent("Channel List: Channel Clicked", map);

            // Fired only on the single-channel path, after the analytics event.
            APMessageBroker.getInstance().fireNotificationsByType(android.R.attr.label, null);
        }

        return epgFragment;
    }

    public static String getEPGChannelName() {
        // If singleChannelId is non-empty, the name is the singleChannelName property even when
        // that property is empty; otherwise it is the first account channel's name.
        return isSingleEPGChannel() ? AppData.getProperty("singleChannelName") : getFirstEPGChannelName();
    }

    private static String getFirstEPGChannelName() {
        // Reads the account's channel list up to three times; only an empty or null list yields
        // the fallback text.
        return getChannels() != null && !getChannels().isEmpty() ? getChannels().get(0).getName() : "No Channel Available";
    }

    private static boolean isSingleEPGChannel() {
        return StringUtil.isNotEmpty(AppData.getProperty("singleChannelId"));
    }

    public static String getEPGChannelId() {
        // Uses the same test as getEPGChannelName, so the id and the name come from the same
        // source.
        return isSingleEPGChannel() ? AppData.getProperty("singleChannelId") : getFirstEPGChannelId();
    }

    private static String getFirstEPGChannelId() {
        // The empty id is returned when the channel list is null or empty.
        return getChannels() != null && !getChannels().isEmpty() ? getChannels().get(0).getId() : "";
    }

    public void addSettingFragment() {
        // The notification is fired before the settings fragment is presented.
        APMessageBroker.getInstance().fireNotificationsByType(android.R.attr.sharedUserId, null);
        addFragment(new GenericSettingsPreferenceFragment(), NavigationMenuItem.Type.SETTINGS);
    }

    public void addAllShowsFragment(APCategory category) {
        // Tablets and phones use different configured flavors for the same "all_shows" components
        // screen and category id.
        addFragment(GenericFragmentUtil.getComponentsFragment(this, "all_shows", category.getId(),
                OSUtil.isTablet() ? GenericAppConfigurationUtil.allShowsTabletFlavor() : GenericAppConfigurationUtil.allShowsSmartphoneFlavor()), NavigationMenuItem.Type.ALL_SHOWS);
    }

    public void addCustomizationFragment() {
        addFragment(GenericFragmentUtil.getCustomizationFragment(), NavigationMenuItem.Type.CUSTOMIZATION);
    }

    public void addFavoritesFragment() {
        addFragment(GenericFragmentUtil.getFavoritesFragment(this), NavigationMenuItem.Type.FAVORITES);
    }

    public void addLinkFragment(APCategory category) {
        addFragment(WebViewFragment.newInstance(category), NavigationMenuItem.Type.EXTERNAL_LINK);
    }

    public void addShowFragment(APCategory category) {
        addFragment(GenericFragmentUtil.getShowFragment(this,
                        category.getId(),
                        category.getPromotionName(),
                        category.getColor()),
                NavigationMenuItem.Type.SHOW);
    }

    public void addTopLevelFragment(APCategory category, NavigationMenuItem.Type navigationMenuType) {
        // Top-level categories always use NavigationUtils.TLC_JSON_KEY_NAME as their ui tag.
        addGenericFragment(category, NavigationUtils.TLC_JSON_KEY_NAME, navigationMenuType);
    }

    public void addGenericFragment(APCategory category, String uiTag, NavigationMenuItem.Type navigationMenuType) {
        // An atom category becomes an ATOM_FEED source keyed by its link url; any other category
        // becomes a CATEGORY source keyed by its id.
        ComponentMetaData.DataSourceType dataSourceType = category.isAtomCategory() ? ComponentMetaData.DataSourceType.ATOM_FEED : ComponentMetaData.DataSourceType.CATEGORY;

        String configurationValue = category.isAtomCategory() ? category.getLink_url() : category.getId();
        GenericFragmentUtil.DataSourceHolder dataSourceHolder = new GenericFragmentUtil.DataSourceHolder(dataSourceType.name(), configurationValue, "", uiTag);
        // Called before the fragment is built, so the fragment receives the holder as
        // NavigationUtils leaves it.
        NavigationUtils.setIdIfCollectionExist(dataSourceHolder);

        Fragment fragment = GenericFragmentUtil.getGenericSetFragment(this, uiTag, dataSourceHolder, category.getScreenId(), null);
        fragment.setHasOptionsMenu(!ToolbarManager.getInstance().isLegacy());
        addFragment(fragment, navigationMenuType);
    }

    public void addGenericFragmentForScreenType(String screenName, NavigationMenuItem.Type type, String uiTag, String screenId) {
        // The menu type's enum name serves as the data source type and the screen name as its
        // value.
        GenericFragmentUtil.DataSourceHolder dataSourceHolder = new GenericFragmentUtil.DataSourceHolder(
                type.name(),
                screenName,
                "",
                uiTag
        );
        NavigationUtils.setIdIfCollectionExist(dataSourceHolder);

        Fragment generalScreenFragment = GenericFragmentUtil.getGenericSetFragmentForScreenType(this, uiTag, dataSourceHolder, screenId, null);
        generalScreenFragment.setHasOptionsMenu(! ToolbarManager.getInstance().isLegacy());
        addFragment(generalScreenFragment, type);
    }

    @SuppressWarnings("unchecked")
    public void addGenericFragment(APCollection collection, String uiTag, NavigationMenuItem.Type navigationMenuType) {
        ComponentMetaData.DataSourceType dataSourceType = ComponentMetaData.DataSourceType.COLLECTION;

        // Collections are always COLLECTION sources keyed by the collection id, with the
        // collection's own screen id.
        GenericFragmentUtil.DataSourceHolder dataSourceHolder = new GenericFragmentUtil.DataSourceHolder(dataSourceType.name(), collection.getId(), "", uiTag);
        NavigationUtils.setIdIfCollectionExist(dataSourceHolder);
        Fragment fragment = GenericFragmentUtil.getGenericSetFragment(this, uiTag, dataSourceHolder, collection.getScreenId(), null);
        fragment.setHasOptionsMenu(!ToolbarManager.getInstance().isLegacy());
        addFragment(fragment, navigationMenuType);
    }

    public void addFragment(Fragment fragment, NavigationMenuItem.Type type) {
        // Every add method funnels through here, so presentation, analytics and interstitial setup
        // happen in this order for each screen.
        fragmentManager.presentFragment(fragment, 0, false, type);

        // Only GenericSetBaseFragment instances are asked to send their analytics from here.
        if (fragment instanceof GenericSetBaseFragment) {
            GenericSetBaseFragment castedFragment = (GenericSetBaseFragment) fragment;
            castedFragment.sendAnalytics();
        }

        initInterstitial(adInterstitialUnitId);
    }

    @SuppressWarnings("unchecked")
    protected static List<APChannel> getChannels() {
        return AppData.getAPAccount().getChannels();
    }

    private void registerToListenerIfNeeded() {
        // The shared static flag is set before the listener is added, so
        // GenericBaseActivityBehaviour sees it when a feed broadcast arrives.
        if (GenericAppConfigurationUtil.autoLaunchFeedIfLive()) {
            GenericBaseActivityBehaviour.shouldLaunchFeed = true;
            APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.FEED_BROADCAST_ON, this);
        }
    }
}
