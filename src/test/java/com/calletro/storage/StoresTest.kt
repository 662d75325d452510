/*
 * Tests the app's local, session and plugin-text stores against the Robolectric application.
 * LocalStorage values are checked per namespace and in their backing preferences, SessionStorage
 * values are expected to come from the app's settings, and plugin texts are chosen by language.
 * Each test resets shared state and then calls getApplication(), which has Robolectric create the
 * application if it does not exist yet.
 */
package com.calletro.storage

import com.calletro.genericapp.application.GenericApplication
import com.calletro.session.SessionStorage
import com.calletro.util.LocalizationHelper
import com.calletro.plugin_manager.Parser
import com.calletro.plugin_manager.PluginManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class StoresTest {
    @org.junit.Before
    fun fresh() = com.calletro.FreshState.reset()


    @Test
    fun localStorageKeepsValuesPerNamespaceInPreferences() {
        RuntimeEnvironment.getApplication()
        LocalStorage.set("token", "t1")
        // The same key in namespace "other" is kept separate from the default one, and the test
        // expects to read it straight from SharedPreferencesRepository.
        LocalStorage.set("token", "t2", "other")
        assertEquals("t1", LocalStorage.get("token"))
        assertEquals("t2", SharedPreferencesRepository(RuntimeEnvironment.getApplication()).get("token", "other"))
        // Removing from the default namespace is expected to make get return null.
        LocalStorage.remove("token")
        assertNull(LocalStorage.get("token"))
    }

    @Test
    fun sessionStorageIsFilledFromTheAppSettings() {
        RuntimeEnvironment.getApplication()
        // These values are expected to come from the app's settings; this test sets none of them.
        assertEquals("1", SessionStorage.get(SessionStorage.ACCOUNT_ID))
        assertEquals("en", SessionStorage.get(SessionStorage.LANGUAGE_CODE))
        assertEquals("google_play", SessionStorage.get("store"))
        SessionStorage.set("k", "v", "ns")
        assertEquals("v", SessionStorage.get("k", "ns"))
    }

    @Test
    fun pluginTextsFollowTheAppLanguageThenTheFirstLocaleThenDefaults() {
        RuntimeEnvironment.getApplication()
        // The plugin lists fr before en; with app language en the test expects "Hello", not
        // "Salut". "bye" exists only in default_localization, and "none" exists nowhere, so the
        // fallback "?" is returned.
        PluginManager.getInstance().setPlugins(Parser().parsePlugins("""[{"identifier":"texts","type":"GENERAL",
            "default_localization":{"bye":"Bye!","hi":"hey"},
            "configuration":{"localizations":{"fr":{"hi":"Salut"},"en":{"hi":"Hello"}}}}]"""))
        val helper = LocalizationHelper.fromPluginId("texts")
        assertEquals("Hello", helper.get("hi", "?"))
        assertEquals("Bye!", helper.get("bye", "?"))
        assertEquals("?", helper.get("none", "?"))
    }
}
