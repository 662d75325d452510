/*
 * Starts the TV build under Robolectric with a television qualifier, against the local platform
 * server and an analytics collector that queues request bodies. The launcher is found by asking
 * the package manager for leanback-launcher activities, and the app's own intent is rebuilt for it
 * by hand. After the intro records the main activity, that activity is built, its browse
 * fragment's header rows are printed and one analytics post is read. episodeCardPlays then opens a
 * show screen directly and follows a card click into the player.
 */
package starts

import android.app.Activity
import android.content.Intent
import androidx.leanback.app.BrowseFragment
import androidx.leanback.app.VerticalGridFragment
import com.calletro.genericapp.androidTv.models.Card
import com.calletro.genericapp.androidTv.views.ZappTvActivity
import com.calletro.genericapp.application.GenericApplication
import com.calletro.zapproot.datatype.APPageRow
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.PlatformServer

/**
 * The framework app's TV start: the platform stand-in, then GenericApplication on a television and the
 * framework app's leanback launcher (TvGenericIntroActivity), which loads the account and collections, fills
 * the TV screens manager and preloads the TV browse root, then opens TvMainActivity; the browse screen's header
 * rows and texts are printed and its screenshot goes to target/framework-tv-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = GenericApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class FrameworkTvStart {
    @Test
    fun start() {
        val server = PlatformServer().start().pointAppAtIt()
        val posts = java.util.concurrent.LinkedBlockingQueue<String>()
        val collector = stubs.server.StubServer("cooladata").route("/collector/") { _, _, _, body -> posts.add(body); stubs.server.StubServer.Response.json("{}") }.start()
        System.setProperty("cooladata.collector", collector.url() + "collector/")
        val app = RuntimeEnvironment.getApplication()
        // The manifest declares more than one leanback launcher; first picks the one whose class
        // name carries the app's package prefix and throws NoSuchElementException when there is
        // none.
        val launcher = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER), 0)
            .first { it.activityInfo.name.startsWith("com.calletro.") }.activityInfo
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER).setClassName(app, launcher.name)
        @Suppress("UNCHECKED_CAST")
        val intro = Robolectric.buildActivity(Class.forName(launcher.name) as Class<Activity>, intent).setup().get()
        // peekNextStartedActivity leaves the intent in the queue, so the next line can still take
        // it.
        StartSupport.idleUntil(30_000) { shadowOf(intro).peekNextStartedActivity() != null }
        val next = shadowOf(intro).nextStartedActivity
        println("== intro opened ${next?.component?.className}")
        @Suppress("UNCHECKED_CAST")
        val main = Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<Activity>, next).setup().get()
        // More than six visible texts means the browse rows and headers are filled in.
        StartSupport.idleUntil(30_000) { StartSupport.visibleTexts(main.window.decorView).size > 6 }
        StartSupport.idleFor(2_000)
        // The platform fragment manager is used, since BrowseFragment is the framework fragment
        // class, not the support one.
        val browse = main.fragmentManager.findFragmentById(com.calletro.genericapp.R.id.content_frame) as BrowseFragment
        println("== browse header rows:")
        // Each header row must be an APPageRow, or the cast fails.
        for (i in 0 until browse.adapter.size()) println("  " + (browse.adapter.get(i) as APPageRow).headerItem.name)
        // 1920x1080 matches the landscape television screen, unlike the portrait default.
        StartSupport.report(main, "framework-tv-start", 1920, 1080)
        com.cooladata.android.CoolaDataTracker.flush() // the SDK sends its queue on its own; the stand-in when asked
        val events = org.json.JSONArray(posts.poll(10, java.util.concurrent.TimeUnit.SECONDS) ?: "[]")
        println("== CoolaData agent posted: ${(0 until events.length()).map { events.getJSONObject(it).getString("event_name") }.distinct()}")
        episodeCardPlays()
        collector.stop()
        server.stop()
    }

    /** A show's screen (category 201) and a click on its first episode card, which the app's player plugin plays. */
    private fun episodeCardPlays() {
        // An entry of type category with id 201; the tv_show target key below picks the screen
        // that shows it.
        val show = com.calletro.atom.model.APAtomEntry().apply { id = "201"; setType("category") }
        val intent = Intent().putExtra(ZappTvActivity.DATA_ENTRY_KEY, show).putExtra(ZappTvActivity.TARGET_SCREEN_KEY, "tv_show")
        val screen = Robolectric.buildActivity(ZappTvActivity::class.java, intent).setup().get()
        StartSupport.idleUntil(10_000) { StartSupport.visibleTexts(screen.window.decorView).size > 1 }
        val grid = screen.fragmentManager.findFragmentById(com.calletro.genericapp.R.id.content_frame) as VerticalGridFragment
        val card = grid.adapter.get(0) as Card
        // The click listener is called with the card only; the item view holder, row view holder
        // and row are null, so this needs a listener that uses only the item.
        grid.onItemViewClickedListener.onItemClicked(null, card, null, null)
        // Set before ArtiPlayer is built, so its MediaPlayer prepares with a 600,000 ms duration
        // and can report isPlaying.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(600_000, 0) }
        val player = Robolectric.buildActivity(com.calletro.artimediaplayer.ArtiPlayer::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val video = player.videoViewWrapper as com.calletro.player.wrappers.MediaPlayerWrapper
        StartSupport.idleUntil(10_000) { video.isPlaying }
        println("== episode card ${card.title}: ${player.javaClass.simpleName} plays ${video.videoURI} (playing ${video.isPlaying})")
    }
}
