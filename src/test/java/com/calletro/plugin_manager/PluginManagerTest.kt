/*
 * Tests the plugin manager in three areas: the plugins given by the bundled raw configuration, how
 * a remote configuration merges with them, and how URL schemes reach plugins. SchemePlugin keeps
 * the configuration params the manager hands it. It answers a scheme with true only when its
 * "answer" param equals the scheme's "question" param. Each scheme assertion therefore shows which
 * plugin the manager called last and which configuration that plugin was given.
 */
package com.calletro.plugin_manager

import android.content.Context
import com.calletro.genericapp.application.GenericApplication
import com.calletro.util.AppData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A GENERAL plugin that answers URL schemes with what it was configured with. */
class SchemePlugin : PluginI, PluginSchemeI {
    /**
     * Null until the manager configures the plugin; while null, handlePluginScheme is true only if
     * the scheme has no "question" key, since null equals null.
     */
    var params: Map<String, String>? = null

    override fun setPluginConfigurationParams(params: Map<String, String>?) {
        this.params = params
    }

    override fun handlePluginScheme(context: Context, params: Map<String, String>) =
        this.params?.get("answer") == params["question"]
}

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class PluginManagerTest {
    /**
     * A getter, not a stored value, so each use reads the singleton again after fresh() has reset
     * it.
     */
    private val manager get() = PluginManager.getInstance()

    @Before
    fun fresh() = com.calletro.FreshState.reset()

    /**
     * Builds one plugin JSON object with SchemePlugin as its class; extra is inserted raw after
     * class_name and must begin with a comma, e.g. ,"configuration":{"answer":"42"}.
     */
    private fun plugin(id: String, type: String, extra: String = "") =
        """{"identifier":"$id","type":"$type","class_name":"${SchemePlugin::class.java.name}"$extra}"""

    @Test
    fun rawConfigurationGivesTheLoginPluginAndItsInstanceIsKept() {
        // With no plugins set, the test expects the login plugin from the raw configuration, and
        // the same instance when looked up by an empty id plus the LOGIN type.
        val first = manager.getInitiatedPlugin(Plugin.Type.LOGIN)
        assertEquals("com.calletro.login.GoogleLoginProvider", first.plugin.className)
        assertSame(first.instance, manager.getInitiatedPluginByIdOrType("", Plugin.Type.LOGIN).instance)
        // The raw configuration is expected to list no data source providers.
        assertNull(manager.getDataSourceProviders())
    }

    @Test
    fun remoteConfigurationKeepsOnlyIdsTheRawOneKnowsInRemoteOrder() {
        // The remote list holds an id the raw configuration lacks and google_login with a
        // lowercase type; the test expects the first one dropped, the type read regardless of
        // case, and the remote configuration kept with a nested object stored as its JSON text.
        manager.setRemotePluginConfiguration(
            "[" + plugin("unknown", "GENERAL") + "," +
                """{"identifier":"google_login","type":"login","class_name":"x","configuration":{"client_id":"remote","n":{"a":1}}}""" + "]")
        val plugins = manager.pluginsMap.values.flatten()
        assertEquals(listOf("google_login"), plugins.map { it.identifier })
        assertEquals("remote", plugins[0].configuration["client_id"])
        assertEquals("""{"a":1}""", plugins[0].configuration["n"])
        assertEquals(Plugin.Type.LOGIN, plugins[0].type)

        // With avoidRemotePluginConfigurationsFetching set, an empty remote list is expected to
        // change nothing, so the one plugin stays.
        AppData.setBooleanProperty("avoidRemotePluginConfigurationsFetching", true)
        manager.setRemotePluginConfiguration("[]")
        assertEquals(1, manager.pluginsMap.values.flatten().size)
    }

    @Test
    fun schemeGoesToPluginsOfTheTypeAndIdAfterConfiguringThem() {
        val parsed = Parser().parsePlugins(
            "[" + plugin("a", "GENERAL", ""","configuration":{"answer":"42"}""") + "," +
                plugin("b", "GENERAL", ""","configuration":{"answer":"7"}""") + "]")
        manager.setPlugins(parsed)
        val context = RuntimeEnvironment.getApplication()
        // Id "A" is expected to match plugin a regardless of case; a was configured with answer
        // 42, so question 42 gives true and question 7 gives false.
        assertTrue(manager.handlePluginScheme(context, Plugin.Type.GENERAL, "A", mapOf("question" to "42")))
        assertFalse(manager.handlePluginScheme(context, Plugin.Type.GENERAL, "a", mapOf("question" to "7")))
        // no id: every plugin of the type answers, the last answer counts
        assertTrue(manager.handlePluginScheme(context, Plugin.Type.GENERAL, null, mapOf("question" to "7")))
        // No LOGIN plugin has id a, so nothing answers and the result is false.
        assertFalse(manager.handlePluginScheme(context, Plugin.Type.LOGIN, "a", mapOf("question" to "42")))
        // An unknown type string is expected to fall back to GENERAL.
        assertEquals(Plugin.Type.GENERAL, Plugin.Type.fromStr("nonsense"))
    }
}
