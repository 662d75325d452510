/*
 * Drives the combined feed screen and its helpers against the feed server that FeedTestSupport
 * starts: inline polls and their rounding, merging of entry sources, the choice of episode when
 * none is on air, and the welcome screen for a new player. Most tests go through openFeed and then
 * poll the entry list with waitFor, because entries load off the test thread. Each test starts
 * from the state cleared in setUp.
 */
package com.calletro.feed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.calletro.achievement.AchievementTestSupport.waitFor
import com.calletro.achievement.activities.WelcomeChallengeActivity
import com.calletro.feed.activities.CombinedFeedActivity
import com.calletro.feed.util.CombinedFeedActivityUtil
import com.calletro.feed.util.CombinedFeedViewsUtil
import com.calletro.feed.util.EpisodeUtil
import com.calletro.genericapp.application.GenericApplication
import com.calletro.loader.image.ImageLoader
import com.calletro.stars.commons.loader.TimelineEpisodeLoader
import com.calletro.stars.commons.loader.TimelinesLoader
import com.calletro.stars.commons.model.APTimeline
import com.calletro.stars.commons.utils.FeedPersistentUtil
import com.calletro.stars.commons.utils.FeedUtil
import com.calletro.util.OSUtil
import com.calletro.achievement.AchievementTestSupport.load
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class FeedRulesTest {
    @Before
    fun setUp() = FeedTestSupport.reset()

    /**
     * Stores the timelines and the timeline's episode list through the app's own loaders before
     * launching, because the launch reads the current episode from that store. The feed is
     * launched from a throwaway host activity and built from the intent the host recorded.
     */
    private fun openFeed(): CombinedFeedActivity {
        FeedUtil.setTimelines(load<List<APTimeline>> { TimelinesLoader("framework-account", it).doQuery() })
        EpisodeUtil.saveEpisodesList(FeedTestSupport.TIMELINE, load<String> { TimelineEpisodeLoader(FeedTestSupport.TIMELINE, it).doQuery() })
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CombinedFeedActivityUtil.launchCombinedFeedActivity(host, FeedTestSupport.TIMELINE, EpisodeUtil.getCurrentEpisode(FeedTestSupport.TIMELINE), "test")
        return Robolectric.buildActivity(CombinedFeedActivity::class.java, org.robolectric.Shadows.shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun list(activity: Activity) = activity.findViewById<ListView>(OSUtil.getResourceId("entry_list"))

    /**
     * Reads only children at even indexes, so answer rows are expected to alternate with other
     * views; with six children, indexes 0, 2 and 4 are read.
     */
    private fun results(cell: View): List<String> {
        val answers = cell.findViewById<ViewGroup>(OSUtil.getResourceId("answers_container"))!!
        return (0 until answers.childCount step 2).map { (answers.getChildAt(it).findViewById<View>(OSUtil.getResourceId("results_text")) as TextView).text.toString() }
    }

    /** J-E-15: answering an inline poll posts the answer, keeps it, and shows each answer's share of the votes. */
    @Test
    fun pollAnswerShowsPercentages() {
        val feed = openFeed()
        // At least four entries must load before the poll entry is searched for; first throws if
        // no entry has the id ev-3.
        waitFor { (list(feed)?.adapter?.count ?: 0) >= 4 }
        val position = (0 until list(feed)!!.adapter.count).first { (list(feed)!!.adapter.getItem(it) as ImageLoader.ImageHolder).getExtension("feed_entry_id") == "ev-3" }
        // The cell is built straight from the adapter, so it exists without the list laying it
        // out.
        var cell = list(feed)!!.adapter.getView(position, null, list(feed))
        waitFor { cell.findViewById<ViewGroup>(OSUtil.getResourceId("answers_container"))!!.childCount > 0 }
        cell.findViewById<ViewGroup>(OSUtil.getResourceId("answers_container"))!!.getChildAt(0).performClick()
        waitFor { FeedPersistentUtil.getAnswerQuestionAnswered("ep-1", "ev-3") != null }
        assertEquals("a-1", FeedPersistentUtil.getAnswerQuestionAnswered("ep-1", "ev-3"))
        val holder = list(feed)!!.adapter.getItem(position) as ImageLoader.ImageHolder
        // The cell is rebuilt from the same holder only once the stored fractions include 0.75, so
        // the redraw reads the updated vote shares.
        waitFor { holder.getExtension("INLINE_QUESTION_ANSWERS")!!.contains("0.75") }
        cell = list(feed)!!.adapter.getView(position, cell, list(feed))
        waitFor { results(cell) == listOf("75%", "25%", "0%") }
        assertEquals(listOf("75%", "25%", "0%"), results(cell))
    }

    /** Poll percentages share 100: rounding never lets them pass it (0.335 x 3 gives 34, 34, 32). */
    @Test
    fun pollPercentagesShareOneHundred() {
        // Builds the poll UI without the feed screen: the customization data is set by hand, and
        // the answer is marked as given so the results are drawn.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        FeedUtil.setFeedsCustomizationData(com.calletro.feed.util.CombinedFeedCustomizationUtil.getDefaultFeedCustomization(), FeedTestSupport.TIMELINE)
        val holder = ImageLoader.ImageHolder(null)
        holder.setExtension("feed_entry_id", "ev-9")
        holder.setExtension("INLINE_QUESTION_ANSWERS", """[{"id":"x","fraction":0.335},{"id":"y","fraction":0.335},{"id":"z","fraction":0.335}]""")
        FeedPersistentUtil.setInlineQuestionAnswered("ep-1", "ev-9", "x")
        val answers = LinearLayout(activity)
        CombinedFeedViewsUtil.setInlineQuestionUi(activity, answers, holder, "ep-1", false, FeedTestSupport.TIMELINE)
        val shown = { (0 until answers.childCount step 2).map { (answers.getChildAt(it).findViewById<View>(OSUtil.getResourceId("results_text")) as TextView).text.toString() } }
        // Three fractions of 0.335 round to 34 each, 102 in all; the expected 34, 34, 32 means the
        // last share gets what is left of 100.
        waitFor { shown() == listOf("34%", "34%", "32%") }
        assertEquals(listOf("34%", "34%", "32%"), shown())
    }

    /** Feed merge and sort: entries of every source go into one list, newest first. */
    @Test
    fun sourcesMergeNewestFirst() {
        val feed = openFeed()
        waitFor { (list(feed)?.adapter?.count ?: 0) >= 4 }
        val fragment = feed.integratorFragment
        val ev2 = (0 until list(feed)!!.adapter.count).map { list(feed)!!.adapter.getItem(it) as ImageLoader.ImageHolder }.first { it.getExtension("feed_entry_id") == "ev-2" }
        val tweet = ImageLoader.ImageHolder(null)
        tweet.setExtension("feed_entry_type", "FEED_TYPE_TWEET")
        tweet.setExtension("feed_entry_id", "tw-1")
        // One unit newer than ev-2, so a newest-first sort must place the tweet right above ev-2
        // and, with ev-3 newer, below ev-3.
        tweet.setExtension("CREATION_TIME", (ev2.getExtension("CREATION_TIME").toLong() + 1).toString())
        // Hands the tweet to the fragment the way a loaded Twitter source would, so it merges with
        // the entries already listed.
        fragment.onTwitterLoaded(listOf(tweet))
        waitFor { list(feed)!!.adapter.count >= 5 }
        assertEquals(listOf("ev-4", "ev-3", "tw-1", "ev-2", "ev-1"),
            (0 until list(feed)!!.adapter.count).map { (list(feed)!!.adapter.getItem(it) as ImageLoader.ImageHolder).getExtension("feed_entry_id") }.filterNotNull())
    }

    /** With no episode on air, the feed's episode is the first one still to come, not one already over. */
    @Test
    fun withNothingOnAirTheComingEpisodeIsPicked() {
        // Episode times are in seconds: over ended an hour ago, later starts in two hours, and
        // soon starts in ten minutes. Soon is listed last, so the pick cannot rest on list order.
        val now = System.currentTimeMillis() / 1000
        EpisodeUtil.saveEpisodesList("tl-next", """[{"id":"over","starts_at":${now - 7200},"ends_at":${now - 3600}},
            {"id":"later","starts_at":${now + 7200},"ends_at":${now + 9000}},{"id":"soon","starts_at":${now + 600},"ends_at":${now + 1800}}]""")
        assertEquals("soon", EpisodeUtil.getEpisode("tl-next").id)
        assertEquals("soon", EpisodeUtil.getNextEpisode("tl-next").id)
    }

    /** A new player (no points yet) in a live challenge's feed is shown the challenge's welcome. */
    @Test
    fun aNewPlayerGetsTheChallengesWelcome() {
        // With the feed's own welcome message off, the first activity the feed starts is expected
        // to be the challenge welcome.
        FeedPersistentUtil.setShowWelcomeMessage(false)
        val feed = openFeed()
        waitFor { shadowOf(feed).peekNextStartedActivity() != null }
        assertEquals(WelcomeChallengeActivity::class.java.name, shadowOf(feed).nextStartedActivity?.component?.className)
    }
}
