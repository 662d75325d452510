package com.calletro

import com.calletro.plugin_manager.PluginManager
import com.calletro.util.AppData

/** The framework app keeps process-wide singletons; tests start each from the raw configuration and English. */
object FreshState {
    fun reset() {
        AppData.setProperty("avoidRemotePluginConfigurationsFetching", null)
        AppData.setProperty(PluginManager.REMOTE_PLUGIN_CONFIGURATIONS_KEY, null)
        AppData.setProperty("ais_server_type", null)
        PluginManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // the players come from that configuration, as at the app's start
        com.calletro.plugin_manager.playersmanager.internal.PlayersManager.init(PluginManager.getInstance())
        AppData.setLocale(java.util.Locale("en"), false)
        // The root navigation is chosen once per process, from the plugin configuration of the run's device.
        com.calletro.genericapp.zapp_root.RootManager::class.java.getDeclaredField("rootActivityManager")
            .apply { isAccessible = true }.set(com.calletro.genericapp.zapp_root.RootManager.getInstance(), null)
        // The framework intro installs its own URL-scheme policy for the whole process.
        com.calletro.app.APDynamicConfiguration.setUrlSchemePolicy(com.calletro.util.UrlScheme.DefaultUrlSchemePolicy())
    }
}
