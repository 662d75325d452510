/*
 * Opens the feed's secondary screens (entry detail, post screen and audio-sync listening screen)
 * from their launch helpers, using a plain host activity instead of the feed screen. setUp first
 * fills timelines, episodes and feed customization from the feed server, because each screen reads
 * them when it is created. Each test then builds the activity from the intent the host recorded.
 */
package com.calletro.feed

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.calletro.achievement.AchievementTestSupport.load
import com.calletro.achievement.AchievementTestSupport.waitFor
import com.calletro.audiosync.AudioSyncDetectorController
import com.calletro.feed.activities.AudioSyncListenerActivity
import com.calletro.feed.activities.CombinedFeedActivity
import com.calletro.feed.activities.FeedItemActivity
import com.calletro.feed.activities.PostOnFeedActivity
import com.calletro.feed.fragments.CombinedFeedItemFragment
import com.calletro.feed.util.CombinedFeedActivityUtil
import com.calletro.feed.util.EpisodeUtil
import com.calletro.genericapp.application.GenericApplication
import com.calletro.stars.commons.loader.FeedCustomizationsLoader
import com.calletro.stars.commons.loader.TimelineEpisodeLoader
import com.calletro.stars.commons.loader.TimelinesLoader
import com.calletro.stars.commons.model.APFeedEntry
import com.calletro.stars.commons.model.APTimeline
import com.calletro.stars.commons.utils.FeedUtil
import com.calletro.util.OSUtil
import com.civolution.syncnow.AwmSyncDetectorListener
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class FeedScreensTest {
    private lateinit var host: Activity

    @Before
    fun setUp() {
        FeedTestSupport.reset()
        FeedUtil.setTimelines(load<List<APTimeline>> { TimelinesLoader("framework-account", it).doQuery() })
        EpisodeUtil.saveEpisodesList(FeedTestSupport.TIMELINE, load<String> { TimelineEpisodeLoader(FeedTestSupport.TIMELINE, it).doQuery() })
        // as the feed screen has it when it opens these screens
        FeedUtil.setFeedsCustomizationData(load { FeedCustomizationsLoader(FeedTestSupport.TIMELINE, it, false).doQuery() }, FeedTestSupport.TIMELINE)
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Read on each access, so it reflects the episode list saved in setUp.
     */
    private val episode get() = EpisodeUtil.getCurrentEpisode(FeedTestSupport.TIMELINE)

    /** J-E-16: a feed entry opens in the detail screen with its text. */
    @Test
    fun entryDetailShowsTheEntry() {
        // The entry goes to the detail screen as JSON, so only the fields set here reach it.
        val entry = APFeedEntry()
        entry.id = "ev-1"
        entry.setType(APFeedEntry.EntryType.message)
        entry.text = "The show starts now!"
        // as the feed cells call it: the timeline id goes in the slot after the request code
        FeedItemActivity.launchFeedItemActivity(host, Gson().toJson(entry), episode, null, -1, FeedTestSupport.TIMELINE, false)
        val detail = Robolectric.buildActivity(FeedItemActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The fragment's view is created after the activity is set up, so the test waits for an
        // attached CombinedFeedItemFragment that has a view.
        waitFor { detail.supportFragmentManager.fragments.any { it is CombinedFeedItemFragment && it.view != null } }
        val fragment = detail.supportFragmentManager.fragments.first { it is CombinedFeedItemFragment }
        assertTrue(fragment.view!!.findViewsWithText("The show starts now!"))
    }

    /**
     * Overloads View.findViewsWithText with a one-argument form that reports whether this view or
     * any descendant shows the text, instead of filling a list.
     */
    private fun View.findViewsWithText(text: String): Boolean {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.isNotEmpty()
    }

    /** J-E-17: the post button opens the post screen for the episode. */
    @Test
    fun postScreenOpensForTheEpisode() {
        // Episode metadata for the shared timeline and its current episode, as handed to the post
        // screen.
        val metaData = CombinedFeedActivityUtil.getEpisodeData(FeedTestSupport.TIMELINE, episode)
        PostOnFeedActivity.launchActivityForResult(host, metaData, 2, false)
        val post = Robolectric.buildActivity(PostOnFeedActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertTrue(post.findViewById<View>(OSUtil.getResourceId("post_edittext"))!!.isShown)
    }

    /** J-E-18: the listening screen hears the episode's watermark and opens its feed at that time. */
    @Test
    fun audioSyncOpensTheFeedOnTheEpisodesWatermark() {
        // Launched as user-clicked; the screen's title is the current episode's name, read from
        // the episodes saved in setUp.
        AudioSyncListenerActivity.launchActivity(host, FeedTestSupport.TIMELINE, false, AudioSyncListenerActivity.AudioSyncLauncherType.USER_CLICKED)
        val listener = Robolectric.buildActivity(AudioSyncListenerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals(episode.name, (listener.findViewById<View>(OSUtil.getResourceId("episode_name_text_view")) as TextView).text.toString())
        listener.findViewById<View>(OSUtil.getResourceId("button"))!!.performClick()
        val now = System.currentTimeMillis() / 1000
        // An identified payload carrying the current time in seconds is given straight to the
        // screen's detector, so no audio is needed. That time must come through unchanged as the
        // feed intent's audiosync_timestamp extra.
        AudioSyncDetectorController.getInstance(listener).detector.onPayload(
            AwmSyncDetectorListener.PayloadEvent(AwmSyncDetectorListener.PayloadType.TYPE_IDENTIFIED, 4242, now))
        val feed = shadowOf(listener).nextStartedActivity
        assertEquals(CombinedFeedActivity::class.java.name, feed.component!!.className)
        assertEquals("audiosync", feed.getStringExtra("trigger"))
        assertEquals(now, feed.getLongExtra("audiosync_timestamp", -1))
    }
}
