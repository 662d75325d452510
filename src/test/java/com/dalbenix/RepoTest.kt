/*
 * Tests the news app's data layer without its screens: ConfigRepository over Retrofit against
 * NewsTest's server, the session id that SystemInfo keeps in a DataStore, a device utility, the
 * thresholds of BackgroundBehaviourManager, and how PushRepository syncs tags through an in-memory
 * OneSignalApi. The test thread is the main looper's thread, so suspend work runs on IO through
 * await while until turns the main looper. Without that, anything the app posts back to
 * Dispatchers.Main would never run. Push tags are compared through normalise, so the order of JSON
 * keys does not matter.
 */
package com.dalbenix

import android.os.Looper
import android.os.Parcel
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.lifecycle.Lifecycle
import com.cyratra.android.utils.TBLDeviceUtils
import com.dalbenix.NewsTest.until
import com.dalbenix.api.ApiHelperImpl
import com.dalbenix.di.NetworkModule
import com.dalbenix.lifecycle.BackgroundBehaviourManager
import com.dalbenix.lifecycle.BackgroundBehaviourManager.DoWhat
import com.dalbenix.model.AppConfig
import com.dalbenix.model.PushCategoryConfigModel
import com.dalbenix.model.TabSemantics
import com.dalbenix.repo.ConfigRepository
import com.dalbenix.repo.push.OneSignalApi
import com.dalbenix.repo.push.PushRepository
import com.dalbenix.utils.SystemInfo
import java.io.File
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J-A-15, J-A-17, J-A-20 and the rules of J-A-8 and J-A-12: the config repository on the stand-in, the
 * session id, the recommendation SDK's device util, the background thresholds and the push-tag sync. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RepoTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Runs [block] off the main thread while the main looper turns, as the app's coroutines need. */
    private fun <T> await(block: suspend CoroutineScope.() -> T): T {
        // GlobalScope keeps the job outside any test scope; the Deferred is only polled and never
        // joined.
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        val result: Deferred<T> = GlobalScope.async(Dispatchers.IO, block = block)
        // A blocking wait here would stall the main looper; until keeps it turning while the block
        // runs.
        check(until { result.isCompleted })
        // getCompleted returns the value, or rethrows the block's exception if it failed.
        return result.getCompleted()
    }

    @Test
    fun `config repository reads tabs, categories, push rows and limits from the server`() {
        // Reading the property starts the server and points the app's URL properties at it before
        // provideBaseUrl reads them.
        NewsTest.server
        // The network chain is built by hand, the same way the DI module's providers chain it.
        val api = ApiHelperImpl(NetworkModule.provideApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient(), NetworkModule.provideBaseUrl())))
        val config = await { ConfigRepository(app, api).fetchConfig(this) }
        val base = NewsTest.server.url()
        assertEquals(listOf("Home", "News", "Live", "VOD", "Settings"), config.tabsModel.map { it.tabText })
        assertEquals(listOf(TabSemantics.Home, TabSemantics.News, TabSemantics.Live, TabSemantics.Vod, TabSemantics.Settings), config.tabsModel.map { it.tabSemantics })
        assertEquals(base + "pages/news.html", config.tabsModel[1].tabUrl)
        // A non-null cache path shows that the tab's icon was fetched during the config load.
        assertNotNull(config.tabsModel[0].drawableUrlInCache)
        assertEquals(listOf(base + "pages/politics.html", base + "pages/economy.html"), config.categoriesModel[0].children!!.map { it.url })
        assertEquals(base + "pages/sport", config.categoriesModel[1].url)
        assertEquals(listOf("sport", "sport_live"), config.pushConfig[1].tags)
        assertEquals(2, config.adConfig.interstitialLimitPerSession)
        assertEquals("40.0.0", config.minVersion)
        // The config travels to the main screen in a Parcel.
        val parcel = Parcel.obtain()
        config.writeToParcel(parcel, 0)
        // The read has to start from the beginning of the Parcel again; after the write, the
        // position sits at its end.
        parcel.setDataPosition(0)
        assertEquals(config, AppConfig.CREATOR.createFromParcel(parcel))
    }

    @Test
    fun `the session id is made once and kept, and the device util reads the screen state`() {
        // Both SystemInfo objects share this one store, so the second reads what the first one
        // wrote.
        val store = PreferenceDataStoreFactory.create { File(app.filesDir, "SystemInfo.preferences_pb") }
        val first = await { SystemInfo(store).awaitSessionId() }
        until(500) { false }
        val again = await { SystemInfo(store).awaitSessionId() }
        assertEquals(first, again)
        // 36 characters is the length of a UUID string.
        assertEquals(36, first.sessionId.length)
        assertEquals(TBLDeviceUtils.DeviceScreenState.SCREEN_ON, TBLDeviceUtils.getScreenState(app))
        assertFalse(TBLDeviceUtils.isSDKAlreadyInstalledOnDevice(app))
    }

    @Test
    fun `a return after the reset time may reset, after the ad time shows an interstitial, sooner nothing`() {
        // The reset threshold is 150 ms and the ad threshold 400 ms, so away(10) gives Nothing,
        // away(250) gives CanReset and away(500) gives ShowInterstitial.
        val manager = BackgroundBehaviourManager(BackgroundBehaviourManager.Configuration(timeToShowAd = 400.milliseconds, timeToResetView = 150.milliseconds))
        val seen = mutableListOf<DoWhat>()
        CoroutineScope(Dispatchers.Main).launch { manager.afterResume.collect { seen += it } }
        // Idling lets the collector start on the main looper before any report, so it catches the
        // first result.
        shadowOf(Looper.getMainLooper()).idle()
        // Real time has to pass between pause and resume; the idle after resume then delivers the
        // result to seen.
        fun away(millis: Long) {
            manager.report(Lifecycle.Event.ON_PAUSE)
            Thread.sleep(millis)
            manager.report(Lifecycle.Event.ON_RESUME)
            shadowOf(Looper.getMainLooper()).idle()
        }
        manager.report(Lifecycle.Event.ON_CREATE)
        manager.report(Lifecycle.Event.ON_RESUME)
        shadowOf(Looper.getMainLooper()).idle()
        // The result of the first create and resume is dropped, leaving only the three returns.
        seen.clear()
        away(10)
        away(250)
        away(500)
        assertEquals(listOf(DoWhat.Nothing, DoWhat.CanReset, DoWhat.ShowInterstitial), seen)
        // update copies the Configuration. With thresholds of minutes, the same 250 ms absence now
        // gives Nothing.
        manager.update { copy(timeToResetView = 30.minutes, timeToShowAd = 60.minutes) }
        away(250)
        assertEquals(DoWhat.Nothing, seen.last())
    }

    /**
     * Records each tag object sent and each tag deleted. getTags answers at once with remote,
     * which the test swaps later.
     */
    private class FakeOneSignal(var remote: JSONObject) : OneSignalApi {
        val sent = mutableListOf<JSONObject>()
        val deleted = mutableListOf<String>()
        override fun sendTags(jsonObject: JSONObject) { sent += jsonObject }
        override fun getTags(lambda: (JSONObject) -> Unit) = lambda(remote)
        override fun deleteTag(tag: String) { deleted += tag }
    }

    @Test
    fun `push sync adds missing tags at their defaults and drops unknown ones, the switches send their tags`() {
        val lines = listOf(
            PushCategoryConfigModel(1, "Breaking", true, listOf("breaking")),
            PushCategoryConfigModel(2, "Sport", false, listOf("sport", "sport_live")))
        val signal = FakeOneSignal(JSONObject("""{"breaking":"false","old_tag":"true"}"""))
        val repo = PushRepository(app, signal)
        repo.launchApplyConfigIfChanged(lines)
        shadowOf(Looper.getMainLooper()).idle()
        // The remote has breaking and old_tag. The missing sport tags go out at Sport's false,
        // breaking already exists and is not sent, and old_tag, known to no line, is deleted.
        assertEquals(listOf("""{"sport":false,"sport_live":false}"""), signal.sent.map { it.toString() }.map { normalise(it) })
        assertEquals(listOf("old_tag"), signal.deleted)

        signal.sent.clear()
        repo.setLineById(lines, 2, true)
        // Id 9 matches no line, so it sends nothing; sent still holds one object.
        repo.setLineById(lines, 9, true)
        assertEquals(listOf("""{"sport":true,"sport_live":true}"""), signal.sent.map { normalise(it.toString()) })
        // With the master switch on, the returned map follows each line's third constructor value.
        // With it off, every line is false and all three tags go out false in one object.
        assertEquals(mapOf("Breaking" to true, "Sport" to false), repo.applyMaster(lines, true))
        assertEquals(mapOf("Breaking" to false, "Sport" to false), repo.applyMaster(lines, false))
        assertEquals("""{"breaking":false,"sport":false,"sport_live":false}""", normalise(signal.sent.last().toString()))
        signal.remote = JSONObject("""{"breaking":"true","sport":"false"}""")
        // Only tags whose remote value is "true" count as active; sport with "false" is left out.
        assertEquals(setOf("breaking"), await { repo.queryActiveTags() })
    }

    /**
     * Keys are sorted because JSON key order is not fixed. Values print unquoted, so
     * {"sport_live":false,"sport":false} becomes {"sport":false,"sport_live":false}.
     */
    private fun normalise(json: String) = JSONObject(json).let { o -> o.keys().asSequence().sorted().joinToString(",", "{", "}") { "\"$it\":${o.get(it)}" } }
}
