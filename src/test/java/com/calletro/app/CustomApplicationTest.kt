package com.calletro.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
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
        assertTrue(CustomApplication.isFirstLaunchOfTheApp())
        assertEquals(CustomApplication.getAppVersionCode(), PreferenceUtil.getInstance().getIntPref(APProperties.APP_VERION_CODE, -1))
        assertNotNull(app.applicationComponent.calletro2Client)
        assertNotNull(app.analyticsStorageComponent.analyticsStorage)
        assertEquals("google_login", PluginManager.getInstance().getPlugin(Plugin.Type.LOGIN, "google_login").identifier)
    }

    @Test
    fun appStateFollowsTheProcessLifecycle() {
        val app = RuntimeEnvironment.getApplication() as GenericApplication
        val registry = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertEquals(false, app.appStateObserver.value)
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertEquals(true, app.appStateObserver.value)
    }

    @Test
    fun languageChangesAreStoredAndHebrewIsReportedAsHe() {
        RuntimeEnvironment.getApplication() as GenericApplication
        CustomApplication.setApplicationLocale("iw", "IL")
        assertEquals("he", CustomApplication.getApplicationLocaleString())
        assertEquals(Locale("iw", "IL"), AppData.getLocale())
        CustomApplication.setApplicationLocale(Locale.FRENCH, true)
        assertEquals(Locale("iw", "IL"), AppData.getLocale())
        assertEquals("fr", CustomApplication.getApplicationLocaleString())
    }
}
