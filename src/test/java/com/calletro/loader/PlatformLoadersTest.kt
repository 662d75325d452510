/*
 * Runs the app's platform loaders against a local PlatformServer that the app is pointed at. The
 * loaders cover collections, categories, the user profile, the identity session, push tags,
 * localizations, plugin configuration, atom feeds, preroll pages and account gating. Results
 * arrive through AsyncTaskListener callbacks, so load() starts a loader and pumps the Robolectric
 * main looper in 20 ms slices with 10 ms sleeps. It stops when an answer arrives or 10 seconds
 * pass. FreshState is reset before the server starts, so each test begins from cleared app state.
 */
package com.calletro.loader

import com.calletro.genericapp.application.GenericApplication
import com.calletro.identityservice.AISUtil
import com.calletro.identityservice.UUIDUtil
import com.calletro.identityservice.model.APCreateSessionResponse
import com.calletro.identityservice.tasks.PushTagRegistrationTask
import com.calletro.loader.json.APCategoryLoader
import com.calletro.loader.json.APCollectionListLoader
import com.calletro.loader.json.APEndUserProfileLoader
import com.calletro.model.APCategory
import com.calletro.model.APCollectionListWrapper
import com.calletro.model.APEndUserProfile
import com.calletro.plugin_manager.PluginManager
import com.calletro.util.AppData
import com.calletro.util.StringUtil
import com.calletro.util.asynctask.AsyncTaskListener
import com.calletro.zapp.quickbrick.loader.DataLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.server.PlatformServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class PlatformLoadersTest {
    private lateinit var server: PlatformServer

    @Before
    fun start() {
        com.calletro.FreshState.reset()
        server = PlatformServer().start().pointAppAtIt()
    }

    @After
    fun stop() = server.stop()

    /** Runs the listener's load, idling the main looper until it answers. */
    private fun <T> load(start: (AsyncTaskListener<T>) -> Unit): T {
        // Typed as Any? so it can hold either the loaded value or the exception passed to
        // handleException; null means no answer yet.
        var result: Any? = null
        start(object : AsyncTaskListener<T> {
            override fun onTaskStart() = Unit
            override fun onTaskComplete(r: T) { result = r }
            override fun handleException(e: Exception) { result = e }
        })
        // The deadline is 10 seconds from now. Idling runs the callbacks posted to the main
        // looper, and the sleep gives the loader's background work time to progress.
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        (result as? Exception)?.let { throw it }
        // An exception was already rethrown just above, so anything left here is taken as the
        // loaded value and cast to T without a check.
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    @Test
    fun accountDataLoadsFromThePlatform() {
        // The collections come back in the server's order, and the TV collections follow the phone
        // ones.
        val collections = load<APCollectionListWrapper> { APCollectionListLoader("1", "2", it).loadBean() }
        assertEquals(listOf("main_menu", "home_collection", "tv_menu_collection", "tv_home_collection"), collections.collectionsList.map { it.ui_tag })
        val channels = load<APCategory> { APCategoryLoader(it, "100", "1", "2").loadBean() }
        assertEquals(listOf("Demo One", "Demo Two"), channels.children.map { it.name })
        // Category "100" is returned as a top-level node with two children.
        assertEquals(APCategory.Nature.TopLevel, channels.nature)
        // The profile's id is the device UUID, so setUUID must run before the profile is loaded.
        UUIDUtil.setUUID()
        val profile = load<APEndUserProfile> { APEndUserProfileLoader(it, "1").loadBean() }
        assertEquals(UUIDUtil.getUUID(), profile.id)
    }

    @Test
    fun deviceSessionAndPushTagsGoToTheIdentityService() {
        UUIDUtil.setUUID()
        // The session response echoes the device UUID and carries a 40-character device auth
        // token.
        val session = load<APCreateSessionResponse> { AISUtil.createSessionFromDeviceId(RuntimeEnvironment.getApplication(), "app", it) }
        assertEquals(UUIDUtil.getUUID(), session.uuid)
        assertEquals(40, session.device_auth_token.length)
        // The push tag task reports success as true through the same listener path as the loaders.
        assertEquals(true, load<Any> { PushTagRegistrationTask("news", true, it).start() })
    }

    @Test
    fun remoteBootstrapBringsTextsLanguagesAndPluginConfiguration() {
        // Localizations load before applyLanguages, and each Completable is awaited for up to 5
        // seconds.
        DataLoader.loadLocalizations().blockingAwait(5, TimeUnit.SECONDS)
        assertEquals("Sunday", StringUtil.getTextFromKey("epg_sunday"))
        DataLoader.applyLanguages().blockingAwait(5, TimeUnit.SECONDS)
        assertEquals(listOf("en", "he"), AppData.getAvailableLocalizations())
        var done = false
        // Completion is seen only through the subscribe callback. The loop below pumps the main
        // looper, as load() does, until that callback sets done or 10 seconds pass.
        DataLoader.loadPlugins(RuntimeEnvironment.getApplication()).subscribe { done = true }
        val end = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        assertTrue(done)
        // The remote plugin configurations end up stored as text in AppData, and the
        // "google_login" plugin they contain can then be looked up through PluginManager.
        assertTrue(AppData.getProperty(PluginManager.REMOTE_PLUGIN_CONFIGURATIONS_KEY).contains("google_login"))
        assertEquals("google_login", PluginManager.getInstance().getPlugin("google_login").identifier)
    }

    @Test
    fun atomFeedIsFetchedAndParsedAndAnAdPageResolvesToItsTarget() {
        val feed = load<com.calletro.atom.model.APAtomFeed> {
            com.calletro.loader.xml.APAtomFeedLoader(it, server.url() + "feeds/news.xml", false).loadBean()
        }
        assertEquals("Demo News", feed.title)
        assertEquals(listOf("Morning headlines", "Weather"), feed.entries.map { it.title })
        assertEquals(com.calletro.atom.model.APAtomEntry.Type.article, feed.entries[0].type)
        assertEquals("News desk", feed.entries[0].author)
        // The second entry carries its media URL and the title of its feed as atomFeedName.
        assertEquals("http://127.0.0.1/streams/weather.m3u8", feed.entries[1].mediaUrl)
        assertEquals("Demo News", feed.entries[1].atomFeedName)

        // loadUrls reads the preroll page and answers with the ad URL it names.
        val adUrl = load<String> { com.calletro.loader.string.APPrerollUrlLoader(it, server.url() + "ads/preroll.html").loadUrls() }
        assertEquals("http://127.0.0.1/ads/preroll.xml", adUrl)
    }

    @Test
    fun accountIsTakenInOnlyWithoutDeprecationOrRequiredUpdate() {
        // A plain activity hosts the listener, so a rejected account can show its alert dialog.
        val activity = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // Returns true only when the loaded callback fired. The wait also ends as soon as any
        // alert dialog appears, since the rejected accounts answer with a dialog.
        fun loadAccount(id: String): Boolean {
            var loaded: Boolean? = null
            com.calletro.loader.json.APAccountLoader(object : com.calletro.util.asynctask.APAccountLoaderListener(activity) {
                override fun handleApplicationDataLoaded(account: com.calletro.model.APAccount) { loaded = true }
                override fun handleApplicationDataLoadFailed(e: Exception) { loaded = false }
            }, id).loadBean()
            val end = System.currentTimeMillis() + 10_000
            while (loaded == null && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() == null
                && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
                Thread.sleep(10)
            }
            return loaded == true
        }
        assertTrue(loadAccount("1"))
        assertEquals("Demo Broadcaster", AppData.getBroadcaster().name)
        assertTrue(AppData.isAccountLoadedSuccessfully())
        assertEquals("YOUR_TWITTER_CONSUMER_KEY", AppData.getProperty("twitterKey"))

        // Account "3" is refused with the "no longer supported" dialog and leaves no account in
        // AppData.
        assertEquals(false, loadAccount("3"))
        assertEquals(null, AppData.getAPAccount())
        assertEquals("This version of the app is no longer supported.",
            org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).message)
        // The recorded dialog is cleared so that the next wait does not end early on the old one.
        org.robolectric.shadows.ShadowAlertDialog.reset()
        assertEquals(false, loadAccount("5"))
        assertEquals("A new version of the app is required.",
            org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).message)
    }
}
