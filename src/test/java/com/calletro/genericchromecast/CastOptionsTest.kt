/*
 * Checks the cast options that CastOptionsProvider builds and the cast plugin that
 * ChromecastManager picks from the installed plugins. Shared state is reset before each test. Each
 * test then installs its own plugin list on the PluginManager singleton before it asks
 * ChromecastManager for anything, because that lookup depends on the list.
 */
package com.calletro.genericchromecast

import com.calletro.genericapp.application.GenericApplication
import com.calletro.plugin_manager.Plugin
import com.calletro.plugin_manager.PluginManager
import com.calletro.plugin_manager.cast.ChromecastManager
import com.google.android.gms.cast.CastMediaControlIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Cast options as the cast framework reads them from the manifest's provider, with and without a cast plugin. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class CastOptionsTest {
    @Before
    fun fresh() = com.calletro.FreshState.reset()

    @Test
    fun optionsUseTheDefaultReceiverAndTheExpandedControls() {
        // With an empty plugin list, ChromecastManager has no cast plugin, and the options fall
        // back to the default media receiver id.
        PluginManager.getInstance().setPlugins(emptyList())
        assertNull(ChromecastManager.getInstance().chromecastPlugin)
        val options = CastOptionsProvider().getCastOptions(RuntimeEnvironment.getApplication())
        assertEquals(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID, options.receiverApplicationId)
        assertEquals(ExpandedControlsActivity::class.java.name, options.castMediaOptions!!.expandedControllerActivityClassName)
    }

    @Test
    fun castPluginGetsItsConfigurationAndNeedsPlayServicesForItsReceiver() {
        // A single GENERAL plugin whose className is CastManager, with a configuration map holding
        // "chromecast_app_id".
        PluginManager.getInstance().setPlugins(listOf(Plugin().apply {
            identifier = "chromecast"; type = Plugin.Type.GENERAL; className = CastManager::class.java.name
            configuration = mutableMapOf("chromecast_app_id" to "ABCD1234")
        }))
        // The cast to CastManager only succeeds if ChromecastManager returned an instance of the
        // class named in className. The configuration map arrives in pluginConfig unchanged.
        val plugin = ChromecastManager.getInstance().chromecastPlugin as CastManager
        assertEquals("ABCD1234", plugin.pluginConfig["chromecast_app_id"])
        // No Google Play services on this host: the plugin names no receiver of its own.
        assertNull(plugin.receiverAppId)
    }
}
