/*
 * Exposes PluginManager to JavaScript as the native module PluginsManagerBridge, turning each
 * boolean result from the shared PluginManager instance into a promise outcome. True resolves the
 * promise with true, while false rejects it with a per-method error code and a message naming the
 * plugin id or type string. The two bulk calls first convert the type string with
 * Plugin.Type.fromStr before calling the manager.
 */
package com.calletro.reactnative

import com.calletro.plugin_manager.Plugin
import com.calletro.plugin_manager.PluginManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class ReactNativePluginManagerBridge(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "PluginsManagerBridge"
    }

    @ReactMethod
    fun enablePlugin(pluginId: String, promise: Promise) {
        if (PluginManager.getInstance().enablePlugin(pluginId)) {
            promise.resolve(true)
        } else {
            // The null is cast to Throwable? so the compiler can choose the reject overload taking
            // a code, a message and a throwable.
            promise.reject("enable_plugins", "Failed to enable plugin with id: $pluginId", null as Throwable?)
        }
    }

    @ReactMethod
    fun disablePlugin(pluginId: String, promise: Promise) {
        if (PluginManager.getInstance().disablePlugin(pluginId)) {
            promise.resolve(true)
        } else {
            promise.reject("disable_plugin", "Failed to disable plugin with id: $pluginId", null as Throwable?)
        }
    }

    @ReactMethod
    fun enableAllPlugins(type: String, promise: Promise) {
        // The rejection message below uses the raw type string, not the parsed value.
        val pluginType: Plugin.Type = Plugin.Type.fromStr(type)
        if (PluginManager.getInstance().enableAllPlugins(pluginType)) {
            promise.resolve(true)
        } else {
            promise.reject("enable_all_plugins", "Failed to enable all plugins with type: $type", null as Throwable?)
        }
    }

    @ReactMethod
    fun disableAllPlugins(type: String, promise: Promise) {
        val pluginType: Plugin.Type = Plugin.Type.fromStr(type)
        if (PluginManager.getInstance().disableAllPlugins(pluginType)) {
            promise.resolve(true)
        } else {
            promise.reject("disable_all_plugins", "Failed to disable all plugins with type: $type", null as Throwable?)
        }
    }
}
