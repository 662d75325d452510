/*
 * Reads and writes the XRay logging settings as JSON in a private preferences file, and returns
 * default settings when none are stored.
 */
package com.calletro.plugin.xray

import android.content.Context
import com.calletro.app.CustomApplication
import com.calletro.util.serialization.SerializationUtils
import xray.tools.plugin.base.settings.XRayLoggingSettings

/** The "xray_logging_plugin" plugin: keeps the XRay logging settings in the app's preferences. */
class XRayPlugin {
    /**
     * This is a getter, so the preferences are looked up from the application context on each
     * access rather than held.
     */
    private val prefs
        get() = CustomApplication.getAppContext().getSharedPreferences("xray_settings", Context.MODE_PRIVATE)

    fun settings(): XRayLoggingSettings =
        prefs.getString(KEY, null)?.let { SerializationUtils.fromJson(it, XRayLoggingSettings::class.java) }
            ?: XRayLoggingSettings()

    fun saveSettings(settings: XRayLoggingSettings) {
        prefs.edit().putString(KEY, SerializationUtils.toJson(settings)).apply()
    }

    private companion object {
        const val KEY = "settings"
    }
}
