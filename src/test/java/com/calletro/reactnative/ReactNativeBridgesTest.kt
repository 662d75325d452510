/*
 * Tests the app's React Native modules by calling their Java methods directly. Promises are
 * reflection proxies: each resolve or reject call adds its method name and argument list to a
 * shared list. Each test builds the modules from ReactNativeBridgesPackage in a new
 * ReactApplicationContext. The tests check module names, storage round trips, keychain items in
 * the secure store, and disabling and enabling plugins.
 */
package com.calletro.reactnative

import com.calletro.genericapp.application.GenericApplication
import com.calletro.plugin_manager.Plugin
import com.calletro.plugin_manager.PluginManager
import com.calletro.plugin_manager.login.LoginManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** The app's React Native modules called through their Java API, as the JS bridge would call them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class ReactNativeBridgesTest {
    private lateinit var context: ReactApplicationContext

    @Before
    fun fresh() {
        // The reset runs before the context is made, so modules built from it see cleared state.
        com.calletro.FreshState.reset()
        context = ReactApplicationContext(RuntimeEnvironment.getApplication())
    }

    /** A promise recording how it was settled: "resolve" or "reject" with the arguments. */
    private fun promise(settled: MutableList<Pair<String, List<Any?>>>) =
        Proxy.newProxyInstance(Promise::class.java.classLoader, arrayOf(Promise::class.java)) { _, method, args ->
            settled += method.name to (args?.toList() ?: emptyList()); null
        } as Promise

    /**
     * Modules are keyed by their JS name; each call asks the package to create them again.
     */
    private fun modules() = ReactNativeBridgesPackage().createNativeModules(context).associateBy { it.name }

    @Test
    fun packageRegistersTheAppModulesUnderTheirJsNames() {
        assertEquals(setOf("AnalyticsBridge", "LocalStorage", "SessionStorage", "PluginsManagerBridge", "ZappLogin"), modules().keys)
    }

    @Test
    fun storageModulesKeepWhatJsSets() {
        // The same key with no namespace and with "my_ns" is expected to hold v1 and v2
        // separately, each get resolving its own value.
        val session = modules()["SessionStorage"] as ReactNativeSessionStorageBridge
        val settled = mutableListOf<Pair<String, List<Any?>>>()
        session.setItem("rn_key", "v1", null)
        session.getItem("rn_key", null, promise(settled))
        session.setItem("rn_key", "v2", "my_ns")
        session.getItem("rn_key", "my_ns", promise(settled))
        val local = modules()["LocalStorage"] as ReactNativeLocalStorageBridge
        local.setItem("rn_local", "kept", null)
        local.getItem("rn_local", null, promise(settled))
        // removeItem is expected to resolve true, and the get after it to resolve null.
        local.removeItem("rn_local", null, promise(settled))
        local.getItem("rn_local", null, promise(settled))
        assertEquals(listOf("resolve" to listOf<Any?>("v1"), "resolve" to listOf<Any?>("v2"), "resolve" to listOf<Any?>("kept"),
            "resolve" to listOf<Any?>(true), "resolve" to listOf<Any?>(null)), settled)
    }

    @Test
    fun keychainItemsAreKeptInTheSecureStore() {
        // The secure store needs an AndroidKeyStore provider, which this host lacks until this
        // call adds one.
        com.calletro.storage.InMemoryAndroidKeyStore.install()
        val local = modules()["LocalStorage"] as ReactNativeLocalStorageBridge
        val settled = mutableListOf<Pair<String, List<Any?>>>()
        local.setKeychainItem("token", "s3cr3t", null)
        local.getKeychainItem("token", null, promise(settled))
        // A keychain item is expected to be hidden from plain getItem, which resolves null for the
        // same key.
        local.getItem("token", null, promise(settled))
        local.removeKeychainItem("token", null, promise(settled))
        local.getKeychainItem("token", null, promise(settled))
        // Only the arguments are compared, in order: keychain get, plain get, remove, keychain get
        // after remove.
        assertEquals(listOf<List<Any?>>(listOf("s3cr3t"), listOf(null), listOf(true), listOf(null)), settled.map { it.second })
    }

    @Test
    fun pluginsCanBeDisabledAndEnabledFromJs() {
        val bridge = modules()["PluginsManagerBridge"] as ReactNativePluginManagerBridge
        // The login plugin from the raw configuration is expected to be initiated from the start.
        val login = PluginManager.getInstance().getInitiatedPlugin(Plugin.Type.LOGIN)
        assertNotNull(login)
        val settled = mutableListOf<Pair<String, List<Any?>>>()
        // Disabling by identifier is expected to take the plugin away from LoginManager, and
        // enableAllPlugins("login") to bring it back.
        bridge.disablePlugin(login!!.plugin.identifier, promise(settled))
        assertNull(LoginManager.getLoginPlugin())
        bridge.enableAllPlugins("login", promise(settled))
        assertNotNull(LoginManager.getLoginPlugin())
        // An unknown id is expected to reject, with "disable_plugin" as the first reject argument.
        bridge.disablePlugin("no-such-plugin", promise(settled))
        assertEquals(listOf("resolve", "resolve", "reject"), settled.map { it.first })
        assertEquals("disable_plugin", settled[2].second[0])
    }
}
