/*
 * Holds the inputs for ReactNativeBasePlugin.loadReactNativeView and is made through its nested
 * builder. The builder fixes the activity in its constructor and lets the other fields be set in
 * any order. build copies the current builder values into final fields, so builder calls made
 * afterwards do not affect an instance that was already built.
 */
package com.calletro.plugin_manager.reactnative;

import android.app.Activity;

/** What a React Native view is loaded from: bundle, module, props, and who is told how loading goes. */
public class ReactNativePluginProps {
    /**
     * May be null, in which case loadReactNativeView reports onLoadCanceled and loads nothing.
     */
    public final Activity activity;
    /**
     * Used both as the key for the local bundle lookup and as the address fetched when no local
     * copy exists.
     */
    public final String bundleURL;
    public final String moduleName;
    public final String extraProps;
    /**
     * Defaults to false; the loader passes it to setUseDeveloperSupport, so true turns on React
     * Native developer support for the instance it builds.
     */
    public final boolean shouldLoadLocalBundle;
    /**
     * Optional, since every loader callback checks it for null first.
     */
    public final ReactNativeBasePlugin.ReactViewLoaderListener listener;

    private ReactNativePluginProps(ReactNativePluginPropsBuilder builder) {
        activity = builder.activity;
        bundleURL = builder.bundleURL;
        moduleName = builder.moduleName;
        extraProps = builder.extraProps;
        shouldLoadLocalBundle = builder.shouldLoadLocalBundle;
        listener = builder.listener;
    }

    public static class ReactNativePluginPropsBuilder {
        private final Activity activity;
        private String bundleURL;
        private String moduleName;
        private String extraProps;
        private boolean shouldLoadLocalBundle;
        private ReactNativeBasePlugin.ReactViewLoaderListener listener;

        public ReactNativePluginPropsBuilder(Activity activity) {
            this.activity = activity;
        }

        public ReactNativePluginPropsBuilder setBundleURL(String bundleURL) {
            this.bundleURL = bundleURL;
            return this;
        }

        public ReactNativePluginPropsBuilder setModuleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public ReactNativePluginPropsBuilder setExtraProps(String extraProps) {
            this.extraProps = extraProps;
            return this;
        }

        public ReactNativePluginPropsBuilder setShouldLoadLocalBundle(boolean shouldLoadLocalBundle) {
            this.shouldLoadLocalBundle = shouldLoadLocalBundle;
            return this;
        }

        public ReactNativePluginPropsBuilder setListener(ReactNativeBasePlugin.ReactViewLoaderListener listener) {
            this.listener = listener;
            return this;
        }

        public ReactNativePluginProps build() {
            return new ReactNativePluginProps(this);
        }
    }
}
