/*
 * Writes a switch's checked state into the crash reporting setting, then saves the settings
 * through the plugin.
 */
package com.calletro.plugin.xray.ui.fragments

import android.widget.CompoundButton
import com.calletro.plugin.xray.XRayPlugin
import xray.tools.plugin.base.settings.XRayLoggingSettings

class CrashReportingSwitchListener(
    private val settings: XRayLoggingSettings,
    private val plugin: XRayPlugin
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        settings.setCrashReportingEnabled(isChecked)
        // Saving after the update stores the new value.
        plugin.saveSettings(settings)
    }
}
