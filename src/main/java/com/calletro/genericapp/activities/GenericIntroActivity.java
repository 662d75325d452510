/*
 * Splash activity that loads app data in parallel and then moves to GenericMainFragmentActivity.
 * Once the application has handled the account load, genericAppDataLoading starts up to seven
 * loads. Each one sets its own AtomicBoolean barrier flag and calls checkStatusAndProceed, which
 * opens once when every flag is true. Completion then goes either to the base class's
 * onDataLoadingFinished or, if the intro flow has already run, back to onIntroFinished. That
 * method runs any hook plugins, counts their completions, and launches the main activity after the
 * last one, or launches it directly when there are none.
 */
package com.calletro.genericapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calletro.activities.base.AppIntroActivity;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.billing.v3.util.APBillingUtil;
import com.calletro.genericapp.application.GenericApplication;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.configuration.ProgramReminderDialogConfiguration;
import com.calletro.genericapp.configuration.ProgramReminderHandler;
import com.calletro.genericapp.configuration.urlscheme.GenericURLSchemePolicy;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.api.RiverJSONLoader;
import com.calletro.genericapp.zapp.api.ZappScreenUrlBuilder;
import com.calletro.genericapp.zapp.model.ZappMetaData;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.genericapp.zapp_root.CalletroNavigationDataLoader;
import com.calletro.genericapp.zapp_root.RootManager;
import com.calletro.genericapp.zapp_root.ZappNavigationDataManager;
import com.calletro.listeners.results.SuccessListener;
import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.loader.json.APAccountLoader;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.loader.json.APCollectionListLoader;
import com.calletro.loader.json.APEndUserProfileLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.model.APCollectionListWrapper;
import com.calletro.model.APEndUserProfile;
import com.calletro.model.APModel;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.hook.ApplicationLoaderHookUpI;
import com.calletro.plugin_manager.hook.HookListener;
import com.calletro.reactnative.utils.BundleRepository;
import com.calletro.util.AppData;
import com.calletro.util.CollectionsUtil;
import com.calletro.util.GeneralExceptionHandler;
import com.calletro.util.ReloadManager;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.APUIUtils;
import com.calletro.zapp.model.APAppMetaData;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.toolbar.ToolbarManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscriber;

public class GenericIntroActivity extends AppIntroActivity {
    private static final String TAG = GenericIntroActivity.class.getSimpleName();
    /**
     * One barrier flag per load. Most are set on success only, so a failing loader leaves its flag
     * false and keeps the barrier closed; the end-user profile flag is set on failure too.
     */
    private AtomicBoolean endUserProfileBarrierFlag = new AtomicBoolean(false);
    private AtomicBoolean collectionsBarrierFlag = new AtomicBoolean(false);
    private AtomicBoolean navigationDataBarrierFlag = new AtomicBoolean(false);
    private AtomicBoolean channelOrderBarrierFlag = new AtomicBoolean(false);
    private AtomicBoolean modelIconsBarrierFlag = new AtomicBoolean(false);
    private AtomicBoolean toolbarDataBarrierFlag = new AtomicBoolean(false);
    private AtomicBoolean zappScreensBarrierFlag = new AtomicBoolean(false);
    /**
     * Holds the number of non-null hook plugins still running; it reaches zero when the last one
     * reports back.
     */
    protected AtomicInteger hookPluginApplicationReadyLoads = new AtomicInteger();
    /**
     * Guards the barrier so onGenericDataLoadingFinished runs at most once, even if several
     * loaders finish after all flags are true.
     */
    private boolean didLaunchMainFragmentActivity = false;
    //flag to determine if intro run callbacks have been handled.
    private boolean didIntroRunInitiationFlow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Properties and the dynamic configuration handlers are set before super.onCreate, so they
        // are already in place while the base class's creation runs.
        loadProperties(this);
        APDynamicConfiguration.setProgramReminderDialogConfiguration(new ProgramReminderDialogConfiguration());
        APDynamicConfiguration.setEpgRemainderIntentHandler(new ProgramReminderHandler());
        APDynamicConfiguration.setUrlSchemePolicy(new GenericURLSchemePolicy());

        APUIUtils.setOrientation(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void loadProperties(Context context) {
        Properties properties = new Properties();
        // Each entry of the bundled asset is copied into AppData as a string property. If the file
        // is missing or unreadable, the error is logged and nothing is set.
        try (InputStream in = context.getAssets().open("modularapp.properties")) {
            properties.load(in);
            Enumeration<?> e = properties.propertyNames();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                AppData.setProperty(key, properties.getProperty(key));
            }
        } catch (IOException e) {
            Log.e(AppData.class.getSimpleName(), "Missing properties file");
        }
    }

    @Override
    public void performAdditionalLoading() {
        GenericApplication genericApplication = ((GenericApplication) getApplication());
        genericApplication.handleAccountLoaded(new GenericApplication.AccountLoadHandledListener() {
            @Override
            public void proceedAfterAccountLoadHandled() {
                // Data loading starts only after the application has finished handling the
                // account, because the loaders read account and broadcaster ids from AppData.
                genericAppDataLoading();
            }
        });

        BundleRepository bundleRepository = new BundleRepository(this);
        // React Native bundles are fetched alongside the data loads, but no barrier flag waits for
        // them.
        bundleRepository.fetchAllReactNativeBundles();
    }

    @Override
    protected void onIntroFinished() {
        // The flag is set before any hook runs, so a later end of data loading is sent back here
        // instead of to the base class.
        didIntroRunInitiationFlow = true;

        if (!displayHookPlugin()) {
            launchMainActivity();
        }
    }

    protected void genericAppDataLoading() {
        // Stops this activity from receiving localization reload events before the loads begin.
        ReloadManager.getInstance().unregisterLocalizationReloadEvent(this);
        // Zapp screens and channel order set their flag right away when there is nothing to load.
        // Collections chain into navigation and toolbar loading, so those three flags are set only
        // after collections succeed.
        handleZappScreensLoading();
        loadEndUserProfile();
        loadCollections();
        loadChannelOrder();
        handleContentCategoryLoading();
    }

    private void handleContentCategoryLoading() {
        if (GenericAppConfigurationUtil.displayModelIconsInCells() || AppData.isUIBuilder()) {
            loadContentCategory();
        } else {
            // No model icons are needed, so the flag is set and the barrier checked right away.
            modelIconsBarrierFlag.set(true);
            checkStatusAndProceed();
        }
    }

    private void handleZappScreensLoading() {
        if (GenericAppConfigurationUtil.isUIBuilder()) {
            loadZappScreens();
        } else {
            // Only the flag is set here. The barrier is not checked because the loads started
            // afterwards always call checkStatusAndProceed.
            zappScreensBarrierFlag.set(true);
        }
    }

    private boolean displayHookPlugin() {
        boolean hasHookPlugin = false;
        List<ApplicationLoaderHookUpI> pluginHooks = PluginManager.getInstance().getHookPluginList();

        // Only non-null entries get a listener, so only they are counted.
        if (pluginHooks != null) {
            // Only non-null entries get a listener, so only they are counted.
            int hookCount = 0;
            for (ApplicationLoaderHookUpI hookPlugin : pluginHooks) {
                if (hookPlugin != null) {
                    hookCount++;
                }
            }
            // The counter is set before any hook executes, so a hook that finishes synchronously
            // cannot bring it to zero early. For example, [A, null, B] gives 2; A finishing leaves
            // 1, and B finishing reaches 0 and launches the main activity.
            hookPluginApplicationReadyLoads.set(hookCount);
            for (ApplicationLoaderHookUpI hookPlugin : pluginHooks) {
                if (hookPlugin != null) {
                    hasHookPlugin = true;
                    hookPlugin.executeOnApplicationReady(this, new HookListener() {
                        @Override
                        public void onHookFinished() {
                            checkHookExecutionApplicationReady();
                        }
                    });
                }
            }
        }
        // False when the list is null or holds only nulls; the caller then launches the main
        // activity itself.
        return hasHookPlugin;
    }

    private void checkHookExecutionApplicationReady() {
        if (hookPluginApplicationReadyLoads.decrementAndGet() == 0) {
            launchMainActivity();
        }
    }

    private void loadEndUserProfile() {
        new APEndUserProfileLoader(
                new AsyncTaskListener<APEndUserProfile>() {

                    @Override
                    public void onTaskStart() {
                    }

                    @Override
                    public void onTaskComplete(APEndUserProfile endUserProfile) {
                        AppData.setUserProfile(endUserProfile);
                        // The profile is stored in AppData before billing user properties are
                        // updated from analyticsStorage.
                        APBillingUtil.updateUserProperties(analyticsStorage);
                        endUserProfileBarrierFlag.set(true);
                        checkStatusAndProceed();
                    }

                    @Override
                    public void handleException(Exception e) {
                        Log.d(TAG, "failed to load End User Profile: "
                                + e.getMessage());
                        // A profile failure is only logged and still opens this flag, so the app
                        // can start without a profile.
                        endUserProfileBarrierFlag.set(true);
                        checkStatusAndProceed();
                    }
                }, AppData.getAPAccount().getId()).loadBean();
    }

    private void loadCollections() {
        new APCollectionListLoader(AppData.getProperty("accountId"),
                AppData.getProperty("broadcasterId"),
                new CollectionListListener()).loadBean();
    }

    private void handleModelLoadException(Exception e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        GeneralExceptionHandler.handleException(this, e);
    }

    private void persistCollectionIds(APCollection collection) {
        String collectionUiTag = collection.getUi_tag();
        if (collectionUiTag != null) {
            // Each collection's id is stored under its UI tag as the property name; collections
            // without a tag are skipped.
            AppData.setProperty(collectionUiTag, collection.getId());
        }
    }

    private class CollectionListListener implements AsyncTaskListener<APCollectionListWrapper> {
        @Override
        public void onTaskStart() {
        }

        @Override
        public void onTaskComplete(APCollectionListWrapper result) {
            List<APCollection> collections = result.getCollectionsList();
            for (APCollection collection : CollectionsUtil.getIterationSafeList(collections)) {
                persistCollectionIds(collection);
            }
            collectionsBarrierFlag.set(true);
            // Navigation loading starts only after collections have been stored.
            loadNavigationData();
        }

        @Override
        public void handleException(Exception e) {
            // Loader errors go to the general handler without setting a flag, so the barrier stays
            // closed.
            handleModelLoadException(e);
        }
    }

    private void loadNavigationData() {
        ZappNavigationDataManager navigationDataManager = ZappNavigationDataManager.getInstance();
        // Cached navigation metadata is cleared before the manager is handed to the toolbar, so
        // the toolbar does not read metadata from an earlier load.
        navigationDataManager.clearCachedNavigationMetaData();
        ToolbarManager.getInstance().setNavigationDataManager(navigationDataManager);
        if (ToolbarManager.getInstance().isLegacy())
            preloadLegacyToolbarData();
        else {
            toolbarDataBarrierFlag.set(true);
            checkStatusAndProceed();
        }

        // With the UI builder root API on, no navigation preload is run and the flag opens at
        // once; otherwise the root activity manager preloads content first.
        if (AppData.isUiBuilderRootApiEnabled()) {
            navigationDataBarrierFlag.set(true);
            checkStatusAndProceed();
        } else
            RootManager.getInstance().rootActivityManager().preloadContent(new RootActivityManager.PreloadListener() {
                @Override
                public void onPreloadReady() {
                    navigationDataBarrierFlag.set(true);
                    checkStatusAndProceed();
                }

                @Override
                public void handleException(Exception e) {
                    handleModelLoadException(e);
                }
            });
    }

    private void preloadLegacyToolbarData() {
        ToolbarManager.getInstance().preloadLegacyData(this, new CalletroNavigationDataLoader(), new SuccessListener() {
            @Override
            public void onSuccess() {
                toolbarDataBarrierFlag.set(true);
                checkStatusAndProceed();
            }

            @Override
            public void onError(Exception exception) {
                handleModelLoadException(exception);
            }
        });
    }

    /**
     * check that all tasks are completed and than proceed to the next screen.
     * *
     */
    @Override
    protected void checkStatusAndProceed() {
        // Only one call can set didLaunchMainFragmentActivity, because shouldOpenBarrier returns
        // false once it is true.
        if (shouldOpenBarrier()) {
            didLaunchMainFragmentActivity = true;
            onGenericDataLoadingFinished();
        }
    }

    private boolean shouldOpenBarrier() {
        return endUserProfileBarrierFlag.get() &&
                collectionsBarrierFlag.get() &&
                navigationDataBarrierFlag.get() &&
                channelOrderBarrierFlag.get() &&
                modelIconsBarrierFlag.get() &&
                toolbarDataBarrierFlag.get() &&
                !didLaunchMainFragmentActivity &&
                zappScreensBarrierFlag.get();
    }

    private void loadZappScreens() {
        Subscriber<List<ZappScreen>> subscriber = new Subscriber<List<ZappScreen>>() {
            @Override
            public void onCompleted() {
                zappScreensBarrierFlag.set(true);
                checkStatusAndProceed();
            }

            @Override
            public void onError(Throwable e) {
                // Only the message of the Throwable is carried into the new Exception.
                handleModelLoadException(new Exception(e.getMessage()));
            }

            @Override
            public void onNext(List<ZappScreen> zappScreens) {
                // Screens arrive on the main thread through observeOn, while the loader runs on an
                // io thread.
                initZappScreens(zappScreens);
            }
        };

        String url = getZappScreenUrl();
        new RiverJSONLoader(url).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * @param zappScreens generic impl to be overriden.
     */
    protected void initZappScreens(List<ZappScreen> zappScreens) {
        // The default passes the screens to ScreensManager; subclasses may override it.
        ScreensManager.getInstance().initScreens(zappScreens);
    }

    private String getZappScreenUrl() {
        APAppMetaData appMetaData = APAccountLoader.createMetaData();
        String scheme = APLoaderRequestsHelper.getUriScheme();
        String accountId = AppData.getCrossDomainAccountId();
        // The URL metadata combines the request scheme, the cross-domain account id and the app
        // metadata from APAccountLoader; getSchemeData comes from the base class.
        ZappMetaData zappMetaData = new ZappMetaData(scheme, "accounts", accountId, "apps", appMetaData);
        ZappScreenUrlBuilder zappScreenUrlBuilder = new ZappScreenUrlBuilder(getSchemeData(), zappMetaData);
        return zappScreenUrlBuilder.getScreensUrl();
    }

    private void loadContentCategory() {
        //load apmodel for models icon
        AppData.getContentCategory(new AsyncTaskListener<APModel>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(APModel aPModel) {
                modelIconsBarrierFlag.set(true);
                checkStatusAndProceed();
            }

            @Override
            public void handleException(Exception e) {
                handleModelLoadException(e);
            }
        });
    }

    public void loadChannelOrder() {
        String channelOrderCategory = getChannelOrderCategory();
        // No channel order category means single-channel mode. isMultiChannel is set to false, no
        // channel id or name is stored, and the flag opens at once.
        if (StringUtil.isEmpty(channelOrderCategory)) {
            channelOrderBarrierFlag.set(true);
            AppData.setBooleanProperty("isMultiChannel", false);
            checkStatusAndProceed();
            return;
        }

        APCategoryLoader apCategoryLoader = new APCategoryLoader(new AsyncTaskListener<APCategory>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(APCategory aPCategory) {
                List<APCategory> channels = aPCategory.getChildren();
                boolean moreThenOneItem = false;
                int length = 0;
                if (channels != null) {
                    length = channels.size();
                }
                // More than one child means multi-channel. For example, 3 children give
                // isMultiChannel true; 1 child gives false and stores that child's UI tag and
                // name; 0 children or null gives false and stores nothing.
                if (length > 1) {
                    moreThenOneItem = true;
                }
                AppData.setBooleanProperty("isMultiChannel", moreThenOneItem);
                if (!moreThenOneItem && length > 0) {
                    APCategory category = channels.get(0);
                    AppData.setProperty("singleChannelId", category.getUi_tag());
                    AppData.setProperty("singleChannelName", category.getName());
                }
                channelOrderBarrierFlag.set(true);
                checkStatusAndProceed();
            }

            @Override
            public void handleException(Exception e) {
                handleModelLoadException(e);
            }
        }, channelOrderCategory, AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"));
        apCategoryLoader.loadBean();
    }

    private String getChannelOrderCategory() {
        // The broadcaster extension takes precedence; the app-level extension is read only when it
        // is empty.
        String channelOrderCategory = (String) AppData.getBroadcaster().getExtension("channels_order_category_id");
        if (StringUtil.isEmpty(channelOrderCategory)) {
            channelOrderCategory = (String) AppData.getAPExtension("channels_order_category_id");
        }
        return channelOrderCategory;
    }

    public void onGenericDataLoadingFinished() {
        // Before the intro flow has run, completion is handed to the base class; afterwards it
        // goes back through onIntroFinished.
        if (!didIntroRunInitiationFlow) {
            super.onDataLoadingFinished();
        } else {
            onIntroFinished();
        }
    }

    protected void launchMainActivity() {
        // Zero animations turn off the transition for the switch to the main screen.
        Intent intent = new Intent(GenericIntroActivity.this, GenericMainFragmentActivity.class);
        startActivity(intent);
        // Zero animations turn off the transition for the switch to the main screen.
        overridePendingTransition(0, 0);
        // finish removes the intro from the back stack, so Back from the main screen does not
        // return here.
        this.finish();
    }
}
