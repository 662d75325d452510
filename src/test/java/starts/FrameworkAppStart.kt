/*
 * Drives the phone app end to end under Robolectric against two local HTTP servers: the platform
 * server the app is pointed at, and an analytics collector that puts each posted body in a queue.
 * start builds the intro activity, idles the main looper until the intro records its next start,
 * builds that activity from the recorded intent, opens the drawer and reports it. It then passes
 * the same main activity to three scenario methods in a fixed order. Robolectric records started
 * activities instead of launching them, so every step reads shadowOf(...).nextStartedActivity and
 * builds the activity itself.
 */
package starts

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import app.plugin.core.offline.LocalMediaSources
import com.calletro.achievement.AchievementTestSupport
import com.calletro.achievement.AchievementTestSupport.ARN
import com.calletro.achievement.AchievementTestSupport.load
import com.calletro.achievement.AchievementTestSupport.waitFor
import com.calletro.achievement.activities.LeaderboardActivity
import com.calletro.achievement.activities.WelcomeChallengeActivity
import com.calletro.achievement.activities.WinnerActivity
import com.calletro.achievement.commons.AchievementCenterInterface
import com.calletro.achievement.commons.ChallengeMetaData
import com.calletro.achievement.commons.LeaderboardNotificationEventParam
import com.calletro.activities.OrientedWebView
import com.calletro.feed.FeedTestSupport
import com.calletro.feed.activities.CombinedFeedActivity
import com.calletro.feed.util.CombinedFeedActivityUtil
import com.calletro.feed.util.EpisodeUtil
import com.calletro.stars.commons.loader.TimelineEpisodeLoader
import com.calletro.stars.commons.loader.TimelinesLoader
import com.calletro.stars.commons.model.APTimeline
import com.calletro.stars.commons.utils.FeedUtil
import com.calletro.loader.image.ImageLoader
import com.calletro.msgbroker.APMessageBroker
import com.calletro.quickbrickplayerplugin.IPlayer
import com.calletro.quickbrickplayerplugin.PlayerExo
import com.calletro.reactnative.ReactNativeBridgesPackage
import com.calletro.reactnative.ReactNativeSessionStorageBridge
import com.calletro.util.OSUtil
import com.calletro.util.UrlSchemeUtil
import com.calletro.util.javascript.JSInterface
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.SilenceMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import java.lang.reflect.Proxy
import org.robolectric.RuntimeEnvironment
import com.calletro.genericapp.activities.GenericIntroActivity
import com.calletro.genericapp.application.GenericApplication
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.PlatformServer

/**
 * The framework app's start: the platform stand-in, then GenericApplication with GenericIntroActivity through the
 * intro's loading to GenericMainFragmentActivity, whose texts (the side menu's items from the stand-in's
 * navigation collection and the home screen) are printed; the screenshot goes to target/framework-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FrameworkAppStart {
    @Test
    fun start() {
        // The server is started and the app pointed at it before any activity is built, so the
        // intro's loading already uses its address.
        val server = PlatformServer().start().pointAppAtIt()
        // A blocking queue, because bodies are added on the collector's request threads and read
        // later with a timed poll in playAllSettingsAndAnalytics.
        val posts = java.util.concurrent.LinkedBlockingQueue<String>()
        // Every request under /collector/ has its body queued and gets an empty JSON object back;
        // the handler's other three arguments are ignored.
        val collector = stubs.server.StubServer("cooladata").route("/collector/") { _, _, _, body -> posts.add(body); stubs.server.StubServer.Response.json("{}") }.start()
        // Set only after start(), because the collector's URL and port are known only then; it has
        // to be in place before the app's analytics code reads it.
        System.setProperty("cooladata.collector", collector.url() + "collector/")
        // Reading these properties initializes the FeedTestSupport and AchievementTestSupport
        // objects now, before the intro runs; the values themselves are discarded.
        FeedTestSupport.server
        AchievementTestSupport.server
        // setup() runs create, start, postCreate, resume and makes the activity visible, so the
        // intro's loading starts here.
        val intro = Robolectric.buildActivity(GenericIntroActivity::class.java).setup().get()
        var next: android.content.Intent? = null
        // nextStartedActivity removes the intent from the queue, so it is saved into next inside
        // the predicate; opened is false if nothing was recorded within 60 s of wall-clock time,
        // and next!! below depends on an intent having arrived.
        val opened = StartSupport.idleUntil(60_000) { next = shadowOf(intro).nextStartedActivity; next != null }
        println("== intro opened: ${next?.component?.className} ($opened)")
        @Suppress("UNCHECKED_CAST")
        val main: Activity = Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<Activity>, next).setup().get()
        // as the user does with the toolbar's menu button: the side menu opens with the navigation items
        main.findViewById<androidx.drawerlayout.widget.DrawerLayout>(com.calletro.zapproot.R.id.drawer_layout)
            ?.openDrawer(androidx.core.view.GravityCompat.START, false)
        // More than two visible texts means the drawer items or home content are filled in; the 2
        // s after that let the posted layout and image work run.
        StartSupport.idleUntil(30_000) { StartSupport.visibleTexts(main.window.decorView).size > 2 }
        StartSupport.idleFor(2_000)
        // Written at the default 1080x1920 size, whatever the w360dp-h640dp-xxhdpi configuration
        // is.
        StartSupport.report(main, "framework-start")
        // The scenarios share main and each one takes the intents main records, so they run in
        // this order; an intent left unread by one would be read by the next.
        webAndPlayer(main, server)
        playAllSettingsAndAnalytics(main, posts)
        feedAndAchievements(main)
        collector.stop()
        server.stop()
    }

    /** A deep link opens the web container, a bridge command is answered, the player and an RN module. */
    private fun webAndPlayer(main: Activity, server: PlatformServer) {
        // Uri.encode percent-encodes the page URL, so its scheme, slashes and any query stay
        // inside the single linkurl value.
        UrlSchemeUtil.handleInternalUrlScheme(main, "calletro://view?linkurl=" + Uri.encode(server.url() + "page"))
        val link = shadowOf(main).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val linked = Robolectric.buildActivity(Class.forName(link!!.component!!.className) as Class<Activity>, link).setup().get()
        // The container's content view holds the WebView as its first child; the shadow's
        // lastLoadedUrl gives the URL it was asked to load.
        val page = shadowOf(linked.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView).lastLoadedUrl
        println("== deep link opened ${linked.javaClass.simpleName}, its web view on $page")
        // the web container the side menu's web items open (NavigationUtils), with its JS bridge
        OrientedWebView.launchOrientedWebView(main, server.url() + "page", OrientedWebView.OrientedWebViewOptions(OrientedWebView.Orientation.BOTH, false, -1, "Page"))
        // The options ask for both orientations and the title "Page"; the activity is built from
        // the intent that launchOrientedWebView recorded on main.
        val web = Robolectric.buildActivity(OrientedWebView::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val webView = web.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        (shadowOf(webView).getJavascriptInterface(JSInterface.NAME) as JSInterface).postMessage("GetViewportSize", "{}", "onReply", "onError")
        // The answer comes back as JavaScript evaluated on the web view, so a non-null
        // lastEvaluatedJavascript marks the command as answered.
        StartSupport.idleUntil(5_000) { shadowOf(webView).lastEvaluatedJavascript != null }
        println("== bridge command GetViewportSize answered: ${shadowOf(webView).lastEvaluatedJavascript}")

        // Listener callbacks are recorded as strings such as "state 3" or "timeline 1" for the
        // wait below.
        val events = mutableListOf<String>()
        val uri = Uri.parse(server.url() + "clip.mp4")
        // A silent source of 2,000,000 µs (2 s) is registered under clip-1 for this URI, so the
        // player gets this source rather than fetching clip.mp4.
        LocalMediaSources.register("clip-1", uri, SilenceMediaSource(2_000_000))
        val player = PlayerExo(main)
        player.attach(PlayerView(main), object : IPlayer.CombinedEventListener {
            override fun onPlaybackStateChanged(state: Int) { events += "state $state" }
            override fun onTimelineChanged(timeline: Timeline, reason: Int) { events += "timeline ${timeline.windowCount}" }
            override fun onCues(cues: MutableList<com.google.android.exoplayer2.text.Cue>) { events += "cues" }
        })
        // The id matches the key registered above and src matches the registered URI.
        player.open(mapOf("id" to "clip-1", "content" to mapOf("src" to uri.toString())))
        // Done once a one-window timeline was reported and the duration is positive; with the 2 s
        // source this should read about 2000 ms.
        StartSupport.idleUntil(10_000) { "timeline 1" in events && player.duration > 0 }
        println("== player on a stand-in source: events $events, duration ${player.duration} ms")
        // Released here so the player holds no resources during the later scenarios.
        player.release()

        val settled = mutableListOf<Any?>()
        // A dynamic proxy implements Promise: every call, whether resolve or reject, is stored as
        // its method name paired with its arguments and returns null, so whichever method the
        // bridge calls is captured.
        val promise = Proxy.newProxyInstance(Promise::class.java.classLoader, arrayOf(Promise::class.java)) { _, m, args -> settled += m.name to args?.toList(); null } as Promise
        // Modules are keyed by getName(), so the cast below needs the package to contain a module
        // named SessionStorage.
        val modules = ReactNativeBridgesPackage().createNativeModules(ReactApplicationContext(main.application)).associateBy { it.name }
        (modules["SessionStorage"] as ReactNativeSessionStorageBridge).run { setItem("rn_key", "from-java", null); getItem("rn_key", null, promise) }
        println("== RN modules ${modules.keys}; SessionStorage.getItem answered $settled")
    }

    /** Playall on the app's player plugin, the settings page, the CoolaData agent's posts. */
    private fun playAllSettingsAndAnalytics(main: Activity, posts: java.util.concurrent.BlockingQueue<String>) {
        // the device's media player knows each source as a 10-minute media
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(600_000, 0) }
        // Two item ids in one playall link; the ArtiPlayer built next comes from the intent this
        // link records on main.
        UrlSchemeUtil.handleInternalUrlScheme(main, "calletro://playall?voditemids=v1,v2")
        val arti = Robolectric.buildActivity(com.calletro.artimediaplayer.ArtiPlayer::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val video = arti.videoViewWrapper as com.calletro.player.wrappers.MediaPlayerWrapper
        // Can become true because the media info provider set above gives every source a 600,000
        // ms length, so the shadow MediaPlayer prepares and plays.
        StartSupport.idleUntil(10_000) { video.isPlaying }
        println("== playall v1,v2: ${arti.javaClass.simpleName} plays ${video.videoURI} (playing ${video.isPlaying})")
        // a launched playable with the account's mid-roll every 30 s: after 30.5 s of playback the timer hands the slot to the
        // player plugin, which starts ArtiPlayer again; the ad itself is the vendor player's to play
        com.calletro.player.VideoAdsUtil.launchPlayerActivity(main, com.calletro.model.APVodItem("v1", null, null, null))
        val player = Robolectric.buildActivity(com.calletro.artimediaplayer.ArtiPlayer::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val content = player.videoViewWrapper as com.calletro.player.wrappers.MediaPlayerWrapper
        StartSupport.idleUntil(10_000) { content.isPlaying }
        // Moves app time forward 30,500 ms in 305 looper steps of 100 ms, just past the 30 s
        // mid-roll mark.
        StartSupport.idleFor(30_500)
        var ad: android.content.Intent? = null
        // This loop only sleeps and never idles the main looper, so it can only see an intent that
        // is already recorded or is started from another thread, for at most 40 s of wall-clock
        // time.
        val end = System.currentTimeMillis() + 40_000
        while (ad == null && System.currentTimeMillis() < end) { Thread.sleep(200); ad = shadowOf(player).nextStartedActivity }
        // playable_key is read as an array and its first element cast to Playable; the result is
        // null when the extra is missing, is not an array, is empty or holds another type.
        val first = (ad?.getSerializableExtra("playable_key") as? Array<*>)?.firstOrNull() as? com.calletro.plugin_manager.playersmanager.Playable
        // The interval is read in milliseconds and divided by 1000, so a 30,000 ms interval prints
        // as 30 s.
        println("== mid-roll every ${com.calletro.player.VideoAdsUtil.getAccountMidrolIntervall() / 1000} s: at ${content.currentPosition} ms " +
            "the first slot (ad unit ${com.calletro.player.VideoAdsUtil.getAccountMidroll()}) starts ${ad?.component?.shortClassName} " +
            "with playable ${first?.playableId} and site key ${ad?.getStringExtra("site_key")}")
        UrlSchemeUtil.handleInternalUrlScheme(main, "calletro://presentSettings?title=Settings")
        // Built from the intent the presentSettings link records; 500 ms of looper time lets its
        // fragment lay out before the screenshot.
        val settings = Robolectric.buildActivity(com.calletro.genericapp.activities.GenericSetFragmentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        StartSupport.idleFor(500)
        StartSupport.report(settings, "framework-settings")
        // flush() makes the tracker send its queue now, so the timed poll below does not have to
        // wait for the SDK's own schedule.
        com.cooladata.android.CoolaDataTracker.flush() // the SDK sends its queue on its own; the stand-in when asked
        // Waits up to 10 s and reads only the first body that arrived; if none came, "[]" is
        // parsed and no event names are printed.
        val body = posts.poll(10, java.util.concurrent.TimeUnit.SECONDS) ?: "[]"
        val events = org.json.JSONArray(body)
        // distinct() keeps each event name once, in the order it first appeared.
        println("== CoolaData agent posted: ${(0 until events.length()).map { events.getJSONObject(it).getString("event_name") }.distinct()}")
    }

    /** The combined feed on the stand-in timeline, an inline poll, points and leaderboard, wheel and winner. */
    private fun feedAndAchievements(main: Activity) {
        // Cleared first so data saved by earlier runs in this process does not reach the feed.
        FeedTestSupport.reset()
        // Timelines and the episode list are loaded and stored before the launch, because
        // getCurrentEpisode in the launch call reads the list saved here.
        FeedUtil.setTimelines(load<List<APTimeline>> { TimelinesLoader("framework-account", it).doQuery() })
        EpisodeUtil.saveEpisodesList(FeedTestSupport.TIMELINE, load<String> { TimelineEpisodeLoader(FeedTestSupport.TIMELINE, it).doQuery() })
        CombinedFeedActivityUtil.launchCombinedFeedActivity(main, FeedTestSupport.TIMELINE, EpisodeUtil.getCurrentEpisode(FeedTestSupport.TIMELINE), "start")
        val feed = Robolectric.buildActivity(CombinedFeedActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // A lambda, so each call finds the ListView again instead of keeping a view that may be
        // replaced.
        val list = { feed.findViewById<ListView>(OSUtil.getResourceId("entry_list"))!! }
        // At least four cells, which the ev-3 lookup below depends on.
        waitFor { (feed.findViewById<ListView>(OSUtil.getResourceId("entry_list"))?.adapter?.count ?: 0) >= 4 }
        // Each adapter item is an ImageHolder whose extensions carry the entry's fields, such as
        // feed_entry_id.
        val holders = (0 until list().adapter.count).map { list().adapter.getItem(it) as ImageLoader.ImageHolder }
        println("== combined feed ${text(feed, "feed_name")}: cells ${holders.mapNotNull { it.getExtension("feed_entry_id") }}")
        StartSupport.report(feed, "framework-feed-welcome") // the welcome message with its connect buttons
        // Closing the welcome message lets the inline player in video_container_view start.
        feed.findViewById<android.view.View>(OSUtil.getResourceId("x_button"))!!.performClick() // the welcome message closed, as a viewer does
        // null until a PlayerView is the container's first child.
        val inline = { feed.findViewById<ViewGroup>(OSUtil.getResourceId("video_container_view"))?.getChildAt(0) as? PlayerView }
        StartSupport.idleUntil(15_000) { inline()?.player?.playbackState == com.google.android.exoplayer2.Player.STATE_READY }
        println("== feed's inline player: channel ${FeedUtil.getTimeline(FeedTestSupport.TIMELINE).channel_id} plays ${inline()?.player?.currentMediaItem?.playbackProperties?.uri} (state ${inline()?.player?.playbackState})")
        StartSupport.report(feed, "framework-feed")

        // The index of entry ev-3, the cell with the inline poll; the holder list and the adapter
        // share indices because both come from the same adapter.
        val position = holders.indexOfFirst { it.getExtension("feed_entry_id") == "ev-3" }
        // getView with no convertView makes a detached cell view outside the list's hierarchy; the
        // tap and the later rebind act on this view.
        var cell = list().adapter.getView(position, null, list())
        val answers = { cell.findViewById<ViewGroup>(OSUtil.getResourceId("answers_container"))!! }
        waitFor { answers().childCount > 0 }
        answers().getChildAt(0).performClick()
        // Waits until the holder's stored answers contain the share 0.75, which means the vote was
        // recorded.
        waitFor { holders[position].getExtension("INLINE_QUESTION_ANSWERS")?.contains("0.75") == true }
        // The old cell is passed back as convertView, so the same view is bound again from the
        // updated holder and the answers lambda still points into it.
        cell = list().adapter.getView(position, cell, list())
        // Steps by two, reading results_text from the even-indexed children of answers_container.
        val shown = { (0 until answers().childCount step 2).map { text(answers().getChildAt(it), "results_text") } }
        // Text that does not parse after dropping "%" counts as 0, so the sum reaches 100 only
        // after every bar has finished counting up.
        waitFor { shown().sumOf { it.removeSuffix("%").toIntOrNull() ?: 0 } == 100 } // the bars count up to their share
        println("== inline poll answered: ${shown()}")

        // The challenge is loaded before the action is fired.
        load<ChallengeMetaData> { AchievementCenterInterface.loadChallenge(ARN, true, false, it) }
        val points = load<HashMap<String, String>> { AchievementCenterInterface.fireChallengeAction(ARN, "share", null, null, false, false, it) }
        println("== action share awarded ${points["points"]} points, user now at ${points["user_points"]}")
        // The notification type is passed as a raw int, with the challenge name and ids the
        // leaderboard screen shows.
        val board = open(main, LeaderboardActivity::class.java) {
            APMessageBroker.getInstance().fireNotificationsByType(536870920, LeaderboardNotificationEventParam("Live show challenge", "ch-1", "tl-1"))
        }
        waitFor { text(board, "score_text").isNotEmpty() && (board.findViewById<ListView>(OSUtil.getResourceId("leaderboard_list"))?.adapter?.count ?: 0) > 0 }
        println("== leaderboard ${text(board, "challenge_name")}: my score ${text(board, "score_text")}, " +
            "${board.findViewById<ListView>(OSUtil.getResourceId("leaderboard_list"))!!.adapter.count} rows")
        StartSupport.report(board, "framework-leaderboard")
        val welcome = open(main, WelcomeChallengeActivity::class.java) {
            APMessageBroker.getInstance().fireNotificationsByType(536870929, hashMapOf<String, Any>("arn" to ARN, "context" to main, "user_score" to "120"))
        }
        waitFor { welcome.findViewById<View>(OSUtil.getResourceId("wheel")) != null }
        println("== welcome wheel: ${welcome.findViewById<View>(OSUtil.getResourceId("wheel"))?.javaClass?.simpleName}, score ${text(welcome, "user_score")}")
        // Confetti data is an empty map; only the views the winner screen adds to its decor are
        // printed.
        val winner = open(main, WinnerActivity::class.java) {
            APMessageBroker.getInstance().fireNotificationsByType(536870932, hashMapOf<String, Any>("confettiContext" to main, "confettiData" to HashMap<String, String>()))
        }
        val decor = winner.window.decorView as ViewGroup
        println("== winner screen: ${(0 until decor.childCount).map { decor.getChildAt(it).javaClass.simpleName }}")
    }

    /**
     * Returns "" when the id finds no view or a view that is not a TextView, so the waits can
     * compare strings without null checks.
     */
    private fun text(root: View, id: String) = (root.findViewById<View>(OSUtil.getResourceId(id)) as? TextView)?.text?.toString() ?: ""
    private fun text(activity: Activity, id: String) = text(activity.window.decorView, id)

    /**
     * Runs fire first so the intent exists, then takes it from the host's queue, or from the
     * application's when the handler started the activity from the application context.
     */
    private fun <T : Activity> open(host: Activity, type: Class<T>, fire: () -> Unit): T {
        fire()
        val intent = shadowOf(host).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
