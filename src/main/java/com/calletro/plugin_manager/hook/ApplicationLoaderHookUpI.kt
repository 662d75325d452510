package com.calletro.plugin_manager.hook

import android.app.Activity

/** A plugin that runs at start-up or when the app is ready, and tells the listener when it is done. */
interface ApplicationLoaderHookUpI {
    fun setPluginConfigurationParams(params: Map<String, String>?)

    fun executeOnStartup(activity: Activity, listener: HookListener)

    fun executeOnApplicationReady(activity: Activity, listener: HookListener)
}
