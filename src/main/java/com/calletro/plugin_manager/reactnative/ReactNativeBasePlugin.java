package com.calletro.plugin_manager.reactnative;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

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
 * A React Native plugin: loads a view of its bundle by handing the bundle file, module and props to a React Native
 * instance (the local copy BundleRepository fetched; fetched first when there is none yet).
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
        final BundleRepository bundles = new BundleRepository(props.activity);
        String localBundle = bundles.getLocalBundlePath(props.bundleURL);
        if (localBundle != null) {
            startReactApplication(props, localBundle);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final String fetched = bundles.fetch(props.bundleURL);
            main.post(() -> {
                if (fetched != null) startReactApplication(props, fetched);
                else if (listener != null) listener.onError(new java.io.FileNotFoundException("no bundle at " + props.bundleURL));
            });
        }).start();
    }

    /** The hand-over: the bundle file, module and props go to a React Native instance that runs them in a root view. */
    private void startReactApplication(ReactNativePluginProps props, String bundleFile) {
        ReactViewLoaderListener listener = props.listener;
        try {
            ReactNativePackagesUtils packagesUtils = new ReactNativePackagesUtils();
            packagesUtils.inject(PluginManager.getInstance());
            ReactInstanceManager manager = ReactInstanceManager.builder()
                    .setApplication(props.activity.getApplication())
                    .setCurrentActivity(props.activity)
                    .setJSBundleFile(bundleFile)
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
