/*
 * Checks the app's intro and root navigation against a local PlatformServer.
 * PreloadingIntroActivity records each step of an intro whose extra loading is the root manager's
 * preload, and the test checks that the account comes first, the menu preload next and the finish
 * last. A second test builds the screens URL from account metadata and loads its rivers through
 * RiverJSONLoader. It then feeds them to ScreensManager, which must resolve the home screen, a
 * screen by id and a screen by type.
 */
package com.calletro.genericapp

import com.calletro.activities.base.AppIntroActivity
import com.calletro.genericapp.application.GenericApplication
import com.calletro.genericapp.zapp.ScreensManager
import com.calletro.genericapp.zapp.api.RiverJSONLoader
import com.calletro.genericapp.zapp.api.ZappScreenUrlBuilder
import com.calletro.genericapp.zapp.model.ZappMetaData
import com.calletro.genericapp.zapp.model.ZappScreen
import com.calletro.genericapp.zapp_root.RootManager
import com.calletro.loader.json.APAccountLoader
import com.calletro.util.AppData
import com.calletro.zapproot.RootActivityManager
import com.calletro.zapproot.root_managers.SideMenuRootActivityManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.PlatformServer

/** An intro whose own loading is the root navigation's preload. */
class PreloadingIntroActivity : AppIntroActivity() {
    /**
     * Each hook appends here in call order, so the test can assert the whole sequence.
     */
    val steps = mutableListOf<String>()

    override fun performAdditionalLoading() {
        // The account id is read when this hook runs, which shows the account loaded before the
        // extra loading.
        steps += "account " + AppData.getAPAccount().id
        // The menu collection id is set before the preload reads it.
        AppData.setProperty("main_menu", "31")
        RootManager.getInstance().rootActivityManager().preloadContent(object : RootActivityManager.PreloadListener {
            // checkStatusAndProceed is called only after "menu" is recorded, which is why the test
            // expects "finished" after it.
            override fun onPreloadReady() { steps += "menu"; checkStatusAndProceed() }
            // A failure is recorded without proceeding, so the steps assertion fails with the
            // error in its message.
            override fun handleException(e: Exception) { steps += "failed $e" }
        })
    }

    override fun onIntroFinished() { steps += "finished" }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class IntroAndRootTest {
    private lateinit var server: PlatformServer

    @Before
    fun start() {
        com.calletro.FreshState.reset()
        server = PlatformServer().start().pointAppAtIt()
    }

    @After
    fun stop() = server.stop()

    private fun idleUntil(done: () -> Boolean) {
        starts.StartSupport.idleUntil(10_000, done)
    }

    @Test
    fun introLoadsTheAccountThenTheAppDataThenFinishes() {
        val controller = Robolectric.buildActivity(PreloadingIntroActivity::class.java)
        // The theme is set on the activity before setup(), so it applies when the views are
        // created.
        controller.get().setTheme(R.style.Fw_Theme)
        val intro = controller.setup().get()
        idleUntil { "finished" in intro.steps }
        assertEquals(listOf("account 1", "menu", "finished"), intro.steps)
        // The preload ran through the side-menu root manager.
        assertTrue(RootManager.getInstance().rootActivityManager() is SideMenuRootActivityManager)
    }

    @Test
    fun uiBuilderScreensLoadFromTheAppBuildsRivers() {
        val url = ZappScreenUrlBuilder(null, ZappMetaData("http", "accounts", "framework-account", "apps",
            APAccountLoader.createMetaData())).screensUrl
        // The URL is built on the server address the app was pointed at, followed by the account
        // path segments.
        assertTrue(url.startsWith(server.url() + "accounts/framework-account/apps/"))
        var screens: List<ZappScreen>? = null
        // The error callback rethrows, so a failed load fails the test.
        RiverJSONLoader(url).subscribe({ screens = it }, { throw it })
        ScreensManager.getInstance().initScreens(screens)
        assertEquals("Home", ScreensManager.getInstance().homeScreen.screenName)
        // The home screen's first navigation is a menu.
        assertEquals(ZappScreen.NavigationCategory.MENU, ScreensManager.getInstance().getScreenForID("home").navigations[0].category)
        assertEquals("settings", ScreensManager.getInstance().getScreenByType("settings").screenId)
    }
}
