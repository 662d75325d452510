/*
 * Checks that toggling the switches on the XRay settings screen changes the plugin's saved
 * settings. The test registers XRayPlugin through the plugin manager and hosts SettingsFragment in
 * a bare FragmentActivity. It then flips the crash-reporting and notification switches and reads
 * the values back through a newly made XRayPlugin, so the values it checks are not read from the
 * fragment's own plugin object.
 */
package com.calletro.plugin

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import com.calletro.genericapp.application.GenericApplication
import com.calletro.plugin.xray.XRayPlugin
import com.calletro.plugin.xray.ui.fragments.SettingsFragment
import com.calletro.plugin_manager.Parser
import com.calletro.plugin_manager.PluginManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import xray.tools.plugin.base.R

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class XRaySettingsFragmentTest {
    /**
     * Resets shared app state before each test, so plugins set by one test do not carry into the
     * next.
     */
    @org.junit.Before
    fun fresh() = com.calletro.FreshState.reset()

    @Test
    fun switchesSaveTheXRaySettings() {
        // Registers XRayPlugin as a GENERAL plugin by class name, so the fragment can find it when
        // it reads and writes settings.
        PluginManager.getInstance().setPlugins(Parser().parsePlugins(
            """[{"identifier":"xray_logging_plugin","type":"GENERAL","class_name":"${XRayPlugin::class.java.name}"}]"""))
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup() because SwitchCompat needs an AppCompat theme to
        // inflate, and a plain FragmentActivity has none.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        val fragment = SettingsFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        fragment.requireView().requireViewById<SwitchCompat>(R.id.switchCrashReporting).isChecked = true
        fragment.requireView().requireViewById<SwitchCompat>(R.id.switchNotification).isChecked = true
        // The notification switch goes on and then off, so the test expects the last write, false,
        // to be kept.
        fragment.requireView().requireViewById<SwitchCompat>(R.id.switchNotification).isChecked = false

        val saved = XRayPlugin().settings()
        assertEquals(true, saved.crashReportingEnabled())
        assertEquals(false, saved.showNotification())
        // The test also expects the fragment to tag its root view with its title under
        // fragment_title_tag.
        assertEquals("Settings", fragment.requireView().getTag(R.id.fragment_title_tag))
    }
}
