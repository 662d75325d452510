/*
 * Runs the framework app's screens under Robolectric against a local PlatformServer. The intro
 * hands off to the main activity, whose side menu comes from the navigation collection. Plugin
 * screens build fragments whose arguments carry channel or bundle data, URL schemes are parsed
 * into an action and parameters, and a localization load against an unreachable host ends with its
 * error. Each test starts from FreshState.reset() and a started server. stop() shuts the server
 * down and puts back the default URL-scheme policy.
 */
package com.calletro.genericapp

import android.net.Uri
import com.calletro.genericapp.activities.GenericIntroActivity
import com.calletro.genericapp.activities.GenericMainFragmentActivity
import com.calletro.genericapp.application.GenericApplication
import com.calletro.genericapp.configuration.urlscheme.GenericURLSchemePolicy
import com.calletro.genericapp.configuration.urlscheme.SpecialUrlScheme
import com.calletro.genericapp.fragments.ReactNativeFragment
import com.calletro.genericapp.fragments.ScheduleFragment
import com.calletro.util.AppData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import starts.StartSupport
import stubs.server.PlatformServer

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class FrameworkScreensTest {
    /**
     * Set in start() and stopped in stop(); it is lateinit, so any use before start() throws.
     */
    private lateinit var server: PlatformServer

    @Before
    fun start() {
        // Runs before the feed host is read and the server starts, so both see the reset state.
        com.calletro.FreshState.reset()
        // the feed host is read once per JVM; the main screen's feed parts may be the first to read it
        com.calletro.feed.FeedTestSupport.server
        // pointAppAtIt is chained onto start(), so the app is directed at this server before any
        // test body runs.
        server = PlatformServer().start().pointAppAtIt()
    }

    @After
    fun stop() {
        server.stop()
        // the intro installs the app's URL-scheme policy process-wide
        com.calletro.app.APDynamicConfiguration.setUrlSchemePolicy(com.calletro.util.UrlScheme.DefaultUrlSchemePolicy())
    }

    @Test
    fun introLoadsThenTheMainScreenShowsTheSideMenuOfTheNavigationCollection() {
        // setup() takes the intro through create, start and resume, which begins its loading.
        val intro = Robolectric.buildActivity(GenericIntroActivity::class.java).setup().get()
        var next: android.content.Intent? = null
        // Polls for up to 20 seconds until the intro starts its next activity; the lambda stores
        // that intent in next so it can be checked and reused below.
        StartSupport.idleUntil(20_000) { next = shadowOf(intro).nextStartedActivity; next != null }
        // If the wait timed out, next is still null and the !! fails the test.
        assertEquals(GenericMainFragmentActivity::class.java.name, next!!.component!!.className)
        assertEquals("1", AppData.getAPAccount().id)

        // The main activity is built from the intent the intro started, so it gets the same
        // extras.
        val main = Robolectric.buildActivity(GenericMainFragmentActivity::class.java, next).setup().get()
        // the home screen: the items of the collection tagged home_collection, under its name
        StartSupport.idleUntil(10_000) { "Shows" in StartSupport.visibleTexts(main.window.decorView) }
        // Before the drawer opens, only the two home items show, in this order.
        assertEquals(listOf("Home", "Shows"), StartSupport.visibleTexts(main.window.decorView))
        val drawer = main.findViewById<androidx.drawerlayout.widget.DrawerLayout>(com.calletro.zapproot.R.id.drawer_layout)
        // false opens the drawer without animation.
        drawer!!.openDrawer(androidx.core.view.GravityCompat.START, false)
        StartSupport.idleUntil(10_000) { "Settings" in StartSupport.visibleTexts(main.window.decorView) }
        // containsAll rather than equality, because the home texts stay visible next to the
        // menu's.
        assertTrue(StartSupport.visibleTexts(main.window.decorView).containsAll(listOf("Home", "Shows", "Settings")))
    }

    @Test
    fun scheduleScreenOfAPluginCarriesTheChannelItShows() {
        // The schedule fragment takes its channel from these app properties, since the screen map
        // passed below is empty.
        AppData.setProperty("singleChannelId", "11")
        AppData.setProperty("singleChannelName", "News 24")
        val fragment = ScheduleFragment().generateFragment(HashMap(), null)
        assertEquals("11", fragment.arguments!!.getString("argument_channel_id"))
        assertEquals("News 24", fragment.arguments!!.getString("argument_channel_name"))
    }

    @Test
    fun reactNativeScreenOfTheUiBuilderTakesItsBundleModuleAndTitleFromTheScreen() {
        val screen = hashMapOf<String, Any?>(
            "name" to "Scores", "type" to "scores_rn",
            "general" to mapOf("title" to "Live scores", "url" to "http://127.0.0.1/scores.bundle", "module" to "Scores"),
            "styles" to mapOf("presentation" to "presentNoNavigation"))
        // The map is built with nullable values and cast to the HashMap<String, Any> that
        // generateFragment takes.
        @Suppress("UNCHECKED_CAST")
        val fragment = ReactNativeFragment().generateFragment(screen as HashMap<String, Any>, null)
        val args = fragment.arguments!!
        // Title, module and bundle URL come from the screen's general section; plugin_name comes
        // from its type, not its name.
        assertEquals("Live scores", args.getString("title"))
        assertEquals("Scores", args.getString("module_name"))
        assertEquals("http://127.0.0.1/scores.bundle", args.getString("bundle_url"))
        assertEquals("scores_rn", args.getString("plugin_name"))
    }

    @Test
    fun urlSchemesAreTakenApartIntoActionAndParameters() {
        val share = SpecialUrlScheme.parseData(Uri.parse("fwapp://nativeshare?link_url=http%3A%2F%2Fx&description=hi"))
        assertEquals(SpecialUrlScheme.SpecialAction.nativeshare, share.action)
        assertEquals("http://x", share.data["link_url"])
        // A host that names no SpecialAction gives a null action rather than throwing.
        assertNull(SpecialUrlScheme.parseData(Uri.parse("fwapp://nothing")).action)

        val policy = GenericURLSchemePolicy()
        assertTrue(policy.isSpecialUrlScheme("fwapp://nativeshare?link_url=a"))
        assertTrue(policy.isSpecialUrlScheme("fwapp://present?screen_id=home"))
        // present counts as special with a screen_id parameter, but not with only a title.
        assertFalse(policy.isSpecialUrlScheme("fwapp://present?title=x"))
    }

    @Test
    fun aFailedLocalizationLoadEndsTheLoaderWithItsError() {
        // Kept so the finally block can restore the host for other tests.
        val host = System.getProperty("calletro.production.host")
        // The test expects a connection to port 1 on the loopback address to fail, so the load
        // ends with an IOException.
        System.setProperty("calletro.production.host", "http://127.0.0.1:1/")
        val undelivered = mutableListOf<Throwable>()
        // Collects errors RxJava could not deliver; the test requires none, so the failure reaches
        // the caller only as the result.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler { undelivered += it }
        try {
            // blockingGet waits at most five seconds, and the loader's error arrives as the
            // emitted value rather than as an error signal.
            val error = com.calletro.zapp.quickbrick.loader.DataLoader.loadLocalizations().blockingGet(5, java.util.concurrent.TimeUnit.SECONDS)
            assertTrue(error is java.io.IOException)
            assertTrue(undelivered.isEmpty())
        } finally {
            // Reset before the host is restored, so the collecting handler does not leak into
            // later tests.
            io.reactivex.plugins.RxJavaPlugins.reset()
            System.setProperty("calletro.production.host", host)
        }
    }
}
