/*
 * Stores a switch's checked state as the React Native debug logging setting, then passes the
 * settings to the plugin to save.
 */
package com.calletro.plugin.xray.ui.fragments

import android.widget.CompoundButton
import com.calletro.plugin.xray.XRayPlugin
import xray.tools.plugin.base.settings.XRayLoggingSettings

class ReactNativeLoggingSwitchListener(
    private val settings: XRayLoggingSettings,
    private val plugin: XRayPlugin
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        settings.setReactNativeDebugLoggingEnabled(isChecked)
        // Saving follows the update.
        plugin.saveSettings(settings)
    }
}
