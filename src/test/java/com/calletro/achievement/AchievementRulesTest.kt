/*
 * Robolectric tests of challenge rules and helpers: which actions award points, points given by
 * the caller, leaderboard row formatting and tabs, timeline colours and the share link. setUp
 * clears stored achievement state, evaluates FeedTestSupport.server, creates the
 * AchievementCenterManager instance and loads the ARN's challenge, so every test starts with it
 * loaded. fire returns a refused action's exception instead of throwing, so a test can assert on a
 * result map or an error message alike.
 */
package com.calletro.achievement

import android.app.Activity
import android.widget.ListView
import com.calletro.achievement.AchievementTestSupport.ARN
import com.calletro.achievement.AchievementTestSupport.load
import com.calletro.achievement.adapter.LeaderboardPagerAdapter
import com.calletro.achievement.commons.AchievementCenterInterface
import com.calletro.achievement.commons.ChallengeMetaData
import com.calletro.achievement.fragment.LeaderboardFragment
import com.calletro.achievement.manager.AchievementCenterManager
import com.calletro.achievement.model.APAchievementCustomization
import com.calletro.achievement.model.Leaderboard
import com.calletro.achievement.util.AchievementCenterUtil
import com.calletro.achievement.util.AchievementCustomizationUtil
import com.calletro.achievement.util.ShareUtil
import com.calletro.genericapp.application.GenericApplication
import com.calletro.util.StringUtil
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class AchievementRulesTest {
    @Before
    fun setUp() {
        AchievementTestSupport.reset()
        com.calletro.feed.FeedTestSupport.server
        AchievementCenterManager.getInstance()
        load<ChallengeMetaData> { AchievementCenterInterface.loadChallenge(ARN, true, false, it) }
    }

    /**
     * load rethrows the listener's error, so the caught exception's message is the one the action
     * reported; any other exception raised on the way is returned the same way.
     */
    private fun fire(action: String, points: String? = null, context: Activity? = null): Any =
        try { load<HashMap<String, String>> { AchievementCenterInterface.fireChallengeAction(ARN, action, points, context, false, false, it) } } catch (e: Exception) { e }

    /** Only actions of the challenge that are enabled award points; the same action again at once is refused (429, toast). */
    @Test
    fun actionEligibility() {
        assertEquals("Action not found.", (fire("no_such_action") as Exception).message)
        // twitter_post is among the challenge's loaded actions, yet firing it is refused with
        // General Error.
        assertEquals("General Error", (fire("twitter_post") as Exception).message)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(fire("trivia_answer_correct") is Map<*, *>)
        // Repeating trivia_answer_correct at once is refused; this call passes an Activity as
        // context, and the toast it leaves is checked on the next line.
        assertEquals("General Error", (fire("trivia_answer_correct", context = activity) as Exception).message)
        assertEquals(StringUtil.getTextFromKey("too_many_requests"), ShadowToast.getTextOfLatestToast())
    }

    /** Points add up per user; a given number of points (the welcome-back wheel) replaces the action's own. */
    @Test
    fun pointsAddUp() {
        val first = fire("share") as Map<*, *>
        // The "40" given for welcome_back becomes its points, 40.0, and user_points rises by
        // exactly 40 over the value share returned.
        val second = fire("welcome_back", "40") as Map<*, *>
        assertEquals("15.0", first["points"])
        assertEquals("40.0", second["points"])
        assertEquals((first["user_points"] as String).toDouble() + 40, (second["user_points"] as String).toDouble(), 0.0)
    }

    /** Leaderboard rows: scores grouped by thousands, ranks as whole numbers, highest first. */
    @Test
    fun leaderboardRowsFormatScoreAndRank() {
        // Gson reads numbers in the untyped properties map as Double, so the formatter must turn
        // 12345.0 into "12,345" and 1.0 into "1".
        val board = Gson().fromJson("""{"entities":[{"properties":{"name":"A","score":12345.0,"rank":1.0}},{"properties":{"name":"B","score":7.0,"rank":2.0}}]}""", Leaderboard::class.java)
        val rows = AchievementCenterUtil.convertLeaderboardToImageHolders(board)
        assertEquals(listOf("12,345", "7"), rows.map { it.getExtension("score") })
        assertEquals(listOf("1", "2"), rows.map { it.getExtension("rank") })
    }

    /** The leaderboard's two tabs: global first, friends second, pages rebuilt on change. */
    @Test
    fun leaderboardTabs() {
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        // getItem builds one LeaderboardFragment per tab, whose is_friends argument is false for
        // position 0 and true for position 1.
        val pager = LeaderboardPagerAdapter(activity.supportFragmentManager, "ch-1")
        assertEquals(2, pager.count)
        assertEquals(StringUtil.getTextFromKey("leaderboard_global"), pager.getPageTitle(0))
        assertEquals(StringUtil.getTextFromKey("leaderboard_friends"), pager.getPageTitle(1))
        assertEquals(false, (pager.getItem(0) as LeaderboardFragment).arguments!!.getBoolean("is_friends"))
        assertEquals(true, (pager.getItem(1) as LeaderboardFragment).arguments!!.getBoolean("is_friends"))
        // Returning POSITION_NONE for any object makes a ViewPager recreate every page on
        // notifyDataSetChanged.
        assertEquals(androidx.viewpager.widget.PagerAdapter.POSITION_NONE, pager.getItemPosition(Any()))
    }

    /** J-E-11, J-E-12: a timeline's colours from the feed server (the built-in ones when it has none); the timeline's share link. */
    @Test
    fun coloursAndShareLink() {
        // tl-1 has its own main_color; for an unknown id such as none the built-in colours come
        // back, with main_color ffc60021.
        assertEquals("ff0066cc", load<APAchievementCustomization> { AchievementCustomizationUtil.loadColorCustomization("tl-1", it) }.colors["main_color"])
        assertEquals("ffc60021", load<APAchievementCustomization> { AchievementCustomizationUtil.loadColorCustomization("none", it) }.colors["main_color"])
        val link = ShareUtil.createSharingLink("tl-1", true)
        // The scheme travels Base64-encoded after ?scheme=, and once decoded it must open the feed
        // of tl-1 with newFeed=1.
        val scheme = String(android.util.Base64.decode(link.substringAfter("?scheme="), android.util.Base64.DEFAULT))
        assertEquals("Present?timelineid=tl-1&newFeed=1&type=feed", scheme)
    }
}
