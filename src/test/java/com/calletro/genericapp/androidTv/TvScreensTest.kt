/*
 * Runs the TV flavour of the app under Robolectric against a stub platform server that TvFixture
 * starts before each test and that is stopped after it. Each test builds a TV activity or
 * fragment, then polls the visible text through StartSupport until the expected content appears.
 * Only then does it check which fragment, card or next activity resulted. Screens are looked up by
 * id strings such as "tv_home", "tv_shows" and "tv_show" in the TvScreensManager singleton.
 * ZappTvActivity gets its target screen id and its atom entry as intent extras. One test replaces
 * the singleton's screen list with initScreens, so lookups made later in that test see only the
 * screens it passed.
 */
package com.calletro.genericapp.androidTv

import android.content.Intent
import android.os.Bundle
import androidx.leanback.app.VerticalGridFragment
import com.calletro.atom.model.APAtomEntry
import com.calletro.genericapp.androidTv.models.Card
import com.calletro.genericapp.androidTv.views.DetailRowsPreviewFragment
import com.calletro.genericapp.androidTv.views.ZappDetailRowsFragment
import com.calletro.genericapp.androidTv.views.ZappGridFragment
import com.calletro.genericapp.androidTv.views.ZappTvActivity
import com.calletro.genericapp.R
import com.calletro.genericapp.application.GenericApplication
import com.calletro.genericapp.zapp_root.RootManager
import com.calletro.util.serialization.SerializationUtils
import com.calletro.zapproot.datatype.NavigationMenuItem
import com.calletro.zapproot.root_managers.TvBrowseManager
import org.junit.After
import org.junit.Assert.assertEquals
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
@Config(application = GenericApplication::class, qualifiers = "television")
class TvScreensTest {
    /**
     * Assigned in start and stopped in stop, so every test talks to a server started for that test
     * alone.
     */
    private lateinit var server: PlatformServer

    @Before
    fun start() {
        server = TvFixture.start()
    }

    @After
    fun stop() = server.stop()

    /**
     * Builds a bare atom entry that carries only the id and the type the tests hand to a screen.
     */
    private fun entry(id: String, type: String) = APAtomEntry().apply { this.id = id; setType(type) }

    /**
     * Launches ZappTvActivity the same way a card click does, with the entry under DATA_ENTRY_KEY
     * and the screen id under TARGET_SCREEN_KEY, as cardClickOpensItsTargetScreenForTheCardsEntry
     * confirms. setup() runs the activity through create, start and resume, so its content
     * fragment is attached by the time this returns.
     */
    private fun screenActivity(entry: APAtomEntry, target: String): ZappTvActivity {
        val intent = Intent().putExtra(ZappTvActivity.DATA_ENTRY_KEY, entry).putExtra(ZappTvActivity.TARGET_SCREEN_KEY, target)
        return Robolectric.buildActivity(ZappTvActivity::class.java, intent).setup().get()
    }

    /**
     * Content arrives asynchronously, so the tests poll this text list instead of reading it once.
     */
    private fun texts(activity: android.app.Activity) = StartSupport.visibleTexts(activity.window.decorView)

    @Test
    fun tvRootNavigationLoadsTheHomeThenTheMenuCollection() {
        // The root must preload before the root activity manager is asked for, or the manager
        // checked below would not be the TV browse manager.
        assertTrue(TvFixture.preloadRoot())
        val root = RootManager.getInstance().rootActivityManager()
        assertTrue(root is TvBrowseManager)
        // The side menu items are not read directly; saveState writes them into the bundle under
        // "SIDE_MENU_DATA_TAG", and the test reads them back from there.
        val state = Bundle().also { root.saveState(it) }
        val items = state.getParcelableArrayList<NavigationMenuItem>("SIDE_MENU_DATA_TAG")!!
        assertEquals(listOf("Home", "Shows", "News"), items.map { it.name })
        // The third item, "News", maps to "tv_show", which is the single-category screen the later
        // tests open for entry "201".
        assertEquals(listOf("tv_home", "tv_shows", "tv_show"), items.map { it.screenId })
    }

    @Test
    fun tvStartFillsTheScreensManagerAndOpensTheMainActivity() {
        // Called with null before the intro activity is built; the assertions after it show that
        // the home key and the menu collection property are in place.
        TvScreensManager.getInstance().initScreens(null)
        // This is the intent the leanback launcher sends, so the intro runs as it would on a real
        // TV start.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
        val intro = Robolectric.buildActivity(TvGenericIntroActivity::class.java, launcher).setup().get()
        assertEquals("tv_home", TvScreensManager.getInstance().findHomeScreenKey())
        var next: Intent? = null
        // The hand-off to the main activity happens asynchronously. The loop polls for up to 10
        // seconds and keeps the intent it finds in next.
        assertTrue(StartSupport.idleUntil(10_000) { next = shadowOf(intro).nextStartedActivity; next != null })
        assertEquals(TvMainActivity::class.java.name, next!!.component!!.className)
        assertTrue(intro.isFinishing)
        // The intro start also stores the TV menu collection id in AppData under
        // "tv_menu_collection".
        assertEquals("33", com.calletro.util.AppData.getProperty("tv_menu_collection"))
    }

    @Test
    fun mainBrowseShowsTheHeaderRowsAndTheHomeScreensRails() {
        TvFixture.preloadRoot()
        val main = Robolectric.buildActivity(TvMainActivity::class.java).setup().get()
        // "Monday night" belongs to the single-show screen, so requiring it to be absent proves
        // the home rails are shown and not that screen; "Weekend Sports" and "Demo News" show the
        // rails have loaded.
        assertTrue(StartSupport.idleUntil(10_000) { "Monday night" !in texts(main) && "Weekend Sports" in texts(main) && "Demo News" in texts(main) })
        val shown = texts(main)
        assertTrue(shown.containsAll(listOf("Home", "Shows", "News", "Our shows", "Evening Talk", "Morning headlines")))
    }

    @Test
    fun screenActivityShowsTheScreenPreparedForItsEntry() {
        val activity = screenActivity(entry("201", "category"), "tv_show")
        assertTrue(StartSupport.idleUntil(10_000) { "Monday night" in texts(activity) })
        // R.id.content_frame holds the current screen's fragment, and "tv_show" resolves to a
        // grid.
        assertTrue(activity.fragmentManager.findFragmentById(R.id.content_frame) is ZappGridFragment)
    }

    @Test
    fun screenFragmentsFollowTheScreensComponents() {
        val factory = TvFragmentFactory()
        val manager = TvScreensManager.getInstance()
        // The factory picks the fragment class from the screen's components, so "tv_home" gives
        // detail rows and "tv_shows" gives a grid.
        assertTrue(factory.fragmentForScreen(manager.getScreenForID("tv_home")) is ZappDetailRowsFragment)
        assertTrue(factory.fragmentForScreen(manager.getScreenForID("tv_shows")) is ZappGridFragment)
        // An ad-hoc screen made of a PREVIEW component followed by a HORIZONTAL_LIST rail fed from
        // category "104"; the factory maps this shape to DetailRowsPreviewFragment.
        val preview = SerializationUtils.fromJson("""{"id":"tv_preview","ui_components":[
            {"id":"hero","component_type":"PREVIEW","styles":{"header_style":"HEADER_1"}},
            {"id":"rail","component_type":"HORIZONTAL_LIST","data":{"source":"104"},"styles":{"header_visible":true}}]}""",
            TvZappScreen::class.java)
        // Replaces the manager's screen list with the home screen plus the preview, so the
        // activity below can resolve "tv_preview" by id.
        manager.initScreens(listOf(manager.getScreenForID("tv_home"), preview))
        assertTrue(factory.fragmentForScreen(preview) is DetailRowsPreviewFragment)
        val activity = screenActivity(entry("104", "category"), "tv_preview")
        assertTrue(StartSupport.idleUntil(10_000) { "Morning headlines" in texts(activity) })
        // After the text appears, the test idles a further 500 ms so queued work can finish before
        // the row count is read.
        StartSupport.idleFor(500)
        val fragment = activity.fragmentManager.findFragmentById(R.id.content_frame) as DetailRowsPreviewFragment
        // Once loading settles, the preview fragment's adapter holds exactly one row.
        assertEquals(1, fragment.adapter.size())
    }

    @Test
    fun cardClickOpensItsTargetScreenForTheCardsEntry() {
        val activity = screenActivity(entry("103", "category"), "tv_shows")
        assertTrue(StartSupport.idleUntil(10_000) { "Evening Talk" in texts(activity) })
        val grid = activity.fragmentManager.findFragmentById(R.id.content_frame) as VerticalGridFragment
        // The listener is called directly with null view holder, row view holder and row. This
        // only works as long as the click handling needs nothing but the item.
        val card = grid.adapter.get(0) as Card
        grid.onItemViewClickedListener.onItemClicked(null, card, null, null)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ZappTvActivity::class.java.name, next.component!!.className)
        // The first card under entry "103" opens the single-show screen for entry "201", the same
        // entry the video test below starts from.
        assertEquals("tv_show", next.getStringExtra(ZappTvActivity.TARGET_SCREEN_KEY))
        assertEquals("201", (next.getSerializableExtra(ZappTvActivity.DATA_ENTRY_KEY) as APAtomEntry).id)
    }

    @Test
    fun videoCardClickPlaysTheEpisodeInTheConfiguredPlayer() {
        val activity = screenActivity(entry("201", "category"), "tv_show")
        assertTrue(StartSupport.idleUntil(10_000) { "Monday night" in texts(activity) })
        val grid = activity.fragmentManager.findFragmentById(R.id.content_frame) as VerticalGridFragment
        val card = grid.adapter.get(0) as Card
        // Cards under entry "201" are PLAYER cards, so clicking one launches the configured player
        // instead of another screen.
        assertEquals(Card.Type.PLAYER, card.type)
        grid.onItemViewClickedListener.onItemClicked(null, card, null, null)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(com.calletro.artimediaplayer.ArtiPlayer::class.java.name, next.component!!.className)
    }
}
