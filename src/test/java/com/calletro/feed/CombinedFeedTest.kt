package com.calletro.feed

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.calletro.achievement.AchievementTestSupport.waitFor
import com.calletro.feed.activities.CombinedFeedActivity
import com.calletro.feed.util.CombinedFeedUrlSchemeUtil
import com.calletro.genericapp.application.GenericApplication
import com.calletro.stars.commons.model.APFeedInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
class CombinedFeedTest {
    @Before
    fun setUp() = FeedTestSupport.reset()

    /** J-E-20: a feed URL scheme loads the timeline's episodes and opens the feed on the live one. */
    private fun launchFromUrlScheme(): Intent {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CombinedFeedUrlSchemeUtil.launchFeed(host, APFeedInfo(FeedTestSupport.TIMELINE, false, null))
        var started: Intent? = null
        waitFor { shadowOf(host).nextStartedActivity?.also { started = it } != null }
        return started!!
    }

    @Test
    fun urlSchemeOpensTheLiveEpisodesFeed() {
        val intent = launchFromUrlScheme()
        assertEquals(CombinedFeedActivity::class.java.name, intent.component!!.className)
        assertEquals(FeedTestSupport.TIMELINE, intent.getStringExtra("timelineId"))
        assertTrue(intent.getStringExtra("episode")!!.contains("\"id\":\"ep-1\""))
    }

    /** J-E-13, J-E-14: the feed screen shows the episode's title and its events as cells, newest first. */
    @Test
    fun feedScreenShowsTheEpisodesCells() {
        val activity = Robolectric.buildActivity(CombinedFeedActivity::class.java, launchFromUrlScheme()).setup().get()
        var list: ListView? = null
        waitFor { list = activity.findViewById(com.calletro.util.OSUtil.getResourceId("entry_list")); (list?.adapter?.count ?: 0) >= 4 }
        assertNotNull(list)
        assertEquals("Live Show: tonight", (activity.findViewById<View>(com.calletro.util.OSUtil.getResourceId("feed_name")) as TextView).text.toString())
        val ids = (0 until list!!.adapter.count).map { (list!!.adapter.getItem(it) as com.calletro.loader.image.ImageLoader.ImageHolder).getExtension("feed_entry_id") }
        assertEquals(listOf("ev-4", "ev-3", "ev-2", "ev-1"), ids.filterNotNull())
    }

    /** J-E-23, J-E-13: a timeline with a channel plays it inline: the video container slides in above the list, which moves down, its player on the channel's stream; the buttons bar shows its images without words. */
    @Test
    fun timelineChannelShowsTheInlinePlayer() {
        val intent = launchFromUrlScheme()
        val timeline = org.json.JSONArray(java.io.File(stubs.server.StubServer.dataDir(), "feed/timelines.json").readText()).getJSONObject(0).put("channel_id", "11")
        com.calletro.stars.commons.utils.FeedUtil.setTimelines(listOf(com.calletro.util.serialization.SerializationUtils.fromJson(
            timeline.toString(), com.calletro.stars.commons.model.APTimeline::class.java)))
        val activity = Robolectric.buildActivity(CombinedFeedActivity::class.java, intent).setup().get()
        val view = { name: String -> activity.findViewById<View>(com.calletro.util.OSUtil.getResourceId(name)) }
        waitFor { (view("video_container_view")?.height ?: 0) > 0 && view("entry_list")!!.translationY == view("video_container_view")!!.height.toFloat() }
        val video = view("video_container_view")!!
        assertTrue(video.height > 0)
        assertEquals(0f, video.translationY, 0f)
        assertEquals(video.height.toFloat(), view("entry_list")!!.translationY, 0f)
        // the player finds channel 11 in the account and plays its stream
        val player = ((video as android.view.ViewGroup).getChildAt(0) as com.google.android.exoplayer2.ui.PlayerView).player!!
        assertEquals(com.calletro.util.AppData.getAPAccount().getChannel("11").stream_url, player.currentMediaItem!!.playbackProperties!!.uri.toString())
        // the buttons bar shows images alone, the live toggle's among them
        val images = { listOf("extrenal_link", "post_button", "social_toggle").all { view(it)!!.isShown && (view(it) as android.widget.ImageView).drawable != null } }
        waitFor(images)
        assertTrue(images())
        assertEquals(View.GONE, view("post_button_text")!!.visibility)
    }
}
