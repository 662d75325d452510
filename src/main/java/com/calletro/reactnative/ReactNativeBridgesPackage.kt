/*
 * A React Native host that is given this package calls createNativeModules with its application
 * context. Each bridge is built around that context, and the package adds no native views.
 */
package com.calletro.reactnative

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The app's native modules for React Native screens: analytics, local and session storage, plugins, login. */
class ReactNativeBridgesPackage : ReactPackage {
    /**
     * Each call builds five new bridge instances, each holding the context it is given.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(
        AnalyticsBridge(reactContext),
        ReactNativeLocalStorageBridge(reactContext),
        ReactNativeSessionStorageBridge(reactContext),
        ReactNativePluginManagerBridge(reactContext),
        ReactNativeLoginBridge(reactContext)
    )

    /**
     * An empty list, so JS screens reach these bridges only as modules.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
