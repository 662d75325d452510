package com.calletro.plugin_manager.reactnative;

import android.os.Bundle;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.reactnative.ReactNativeBridgesPackage;
import com.calletro.reactnative.utils.BundleRepository;
import com.calletro.reactnative.utils.PackagesExtractor;
import com.calletro.reactnative.utils.ReactNativePackagesUtils;
import com.calletro.util.server.ServerUtil;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;

/**
 * A React Native plugin: loads a view of its bundle by handing the bundle, module and props to a React Native
 * instance (the bundle from the local copy BundleRepository fetched, else from its URL).
 */
public class ReactNativeBasePlugin {
    private final Plugin plugin;
    private ReactInstanceManager instanceManager;

    /** Told how loading a React Native view goes. */
    public interface ReactViewLoaderListener {
        void onLoadStart();

        void onLoadFinished(ReactNativeViewController viewController);

        void onLoadCanceled();

        void onError(Exception exception);
    }

    public ReactNativeBasePlugin(Plugin plugin) {
        this.plugin = plugin;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    /** The URL of a bundle kept on the platform host under its name. */
    public static String getBundleURL(String bundleName) {
        return ServerUtil.getHostBaseUrl(false) + "react_native_bundles/" + bundleName + "/index.android.bundle";
    }

    /** The developer menu of the view this plugin loaded. */
    public void showDevOptions() {
        if (instanceManager != null) instanceManager.showDevOptionsDialog();
    }

    public void loadReactNativeView(ReactNativePluginProps props) {
        ReactViewLoaderListener listener = props.listener;
        if (props.activity == null) {
            if (listener != null) listener.onLoadCanceled();
            return;
        }
        if (listener != null) listener.onLoadStart();
        try {
            ReactNativePackagesUtils packagesUtils = new ReactNativePackagesUtils();
            packagesUtils.inject(PluginManager.getInstance());
            String localBundle = new BundleRepository(props.activity).getLocalBundlePath(props.bundleURL);
            ReactInstanceManager manager = ReactInstanceManager.builder()
                    .setApplication(props.activity.getApplication())
                    .setCurrentActivity(props.activity)
                    .setJSBundleFile(localBundle != null ? localBundle : props.bundleURL)
                    .addPackage(new MainReactPackage())
                    .addPackage(new ReactNativeBridgesPackage())
                    .addPackages(new PackagesExtractor().getReactPackagesForNames(packagesUtils.getAllReactNativePackageNames()))
                    .setUseDeveloperSupport(props.shouldLoadLocalBundle)
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .build();
            instanceManager = manager;
            ReactRootView view = new ReactRootView(props.activity);
            Bundle initialProps = new Bundle();
            initialProps.putString("extraProps", props.extraProps);
            view.startReactApplication(manager, props.moduleName, initialProps);
            if (listener != null) listener.onLoadFinished(new ReactNativeViewController(view, manager));
        } catch (Throwable e) {
            // where the React Native native libraries are missing, loading ends here
            if (listener != null) listener.onError(e instanceof Exception ? (Exception) e : new Exception(e));
        }
    }
}
