/*
 * Checks what GenericApplication sets up at launch and how its locale and app state follow later
 * changes. The bootstrap test reads the values the application left in AppData, PreferenceUtil,
 * its components and the PluginManager. The lifecycle test uses reflection to reset the androidx
 * startup and process lifecycle singletons, then runs the startup provider as a new process would.
 * It then moves one activity through stop and start while watching appStateObserver. The language
 * test shows that the reported language string and the stored locale can differ.
 */
package com.calletro.app

import android.app.Activity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment
import com.calletro.genericapp.application.GenericApplication
import com.calletro.plugin_manager.Plugin
import com.calletro.plugin_manager.PluginManager
import com.calletro.util.AppData
import com.calletro.util.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class CustomApplicationTest {
    @org.junit.Before
    fun fresh() = com.calletro.FreshState.reset()


    @Test
    fun bootstrapLoadsPropertiesLocaleAndFirstLaunchFlags() {
        val app = RuntimeEnvironment.getApplication() as GenericApplication
        assertEquals("1", AppData.getProperty(APProperties.ACCOUNT_ID_KEY))
        assertEquals("calletro", AppData.getProperty(APProperties.URL_SCHEME_PREFIX))
        assertEquals(Locale("en"), AppData.getLocale())
        // True in the reset state, and by then the current version code is already stored in the
        // preferences.
        assertTrue(CustomApplication.isFirstLaunchOfTheApp())
        assertEquals(CustomApplication.getAppVersionCode(), PreferenceUtil.getInstance().getIntPref(APProperties.APP_VERION_CODE, -1))
        assertNotNull(app.applicationComponent.calletro2Client)
        assertNotNull(app.analyticsStorageComponent.analyticsStorage)
        // The google_login plugin is registered at launch under the LOGIN type.
        assertEquals("google_login", PluginManager.getInstance().getPlugin(Plugin.Type.LOGIN, "google_login").identifier)
    }

    @Test
    fun appStateFollowsTheScreensThroughTheProcessLifecycle() {
        val app = RuntimeEnvironment.getApplication() as GenericApplication
        // startup and the process lifecycle are one per JVM: start them afresh for this app, as a new process would
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val owner = ProcessLifecycleOwner.get()
        // Zero started and resumed activities, with pause and stop already sent, is the state of a
        // process with no screen yet, so the first activity produces a fresh start.
        listOf("startedCounter", "resumedCounter").forEach { owner.javaClass.getDeclaredField(it).apply { isAccessible = true }.setInt(owner, 0) }
        listOf("pauseSent", "stopSent").forEach { owner.javaClass.getDeclaredField(it).apply { isAccessible = true }.setBoolean(owner, true) }
        // as the system does at the process start: the androidx.startup provider runs the manifest's initializers
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.dalbenix.dalbenix.androidx-startup")
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        // Once an activity is started and resumed, the observer reads false.
        assertEquals(false, app.appStateObserver.value)
        screen.pause().stop()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the process lifecycle reports the stop after 700 ms
        assertEquals(true, app.appStateObserver.value)
        // Starting the screen again switches the value back to false without idling the looper.
        screen.start()
        assertEquals(false, app.appStateObserver.value)
    }

    @Test
    fun languageChangesAreStoredAndHebrewIsReportedAsHe() {
        RuntimeEnvironment.getApplication() as GenericApplication
        // The Hebrew locale is stored as given, with the iw code, while the language string is
        // reported as he.
        CustomApplication.setApplicationLocale("iw", "IL")
        assertEquals("he", CustomApplication.getApplicationLocaleString())
        assertEquals(Locale("iw", "IL"), AppData.getLocale())
        // With this overload the stored AppData locale stays iw-IL and only the reported language
        // string becomes fr.
        CustomApplication.setApplicationLocale(Locale.FRENCH, true)
        assertEquals(Locale("iw", "IL"), AppData.getLocale())
        assertEquals("fr", CustomApplication.getApplicationLocaleString())
    }
}
