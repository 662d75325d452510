/*
 * Robolectric tests that broker notifications and intents open the achievement screens with their
 * content: leaderboard, actions list, welcome-back wheel and winner confetti. setUp clears stored
 * state, loads the ARN's challenge and builds a plain host Activity to pass as context. open fires
 * a trigger, takes the intent started from the host or else the application, checks its target
 * class and builds that activity from it; waitFor then idles the main looper until asynchronous
 * content shows.
 */
package com.calletro.achievement

import android.app.Activity
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.calletro.achievement.AchievementTestSupport.ARN
import com.calletro.achievement.AchievementTestSupport.load
import com.calletro.achievement.AchievementTestSupport.waitFor
import com.calletro.achievement.activities.ActionsActivity
import com.calletro.achievement.activities.LeaderboardActivity
import com.calletro.achievement.activities.WelcomeChallengeActivity
import com.calletro.achievement.activities.WinnerActivity
import com.calletro.achievement.commons.AchievementCenterInterface
import com.calletro.achievement.commons.ChallengeMetaData
import com.calletro.achievement.commons.LeaderboardNotificationEventParam
import com.calletro.achievement.manager.AchievementCenterManager
import com.calletro.achievement.util.ui.FlakeView
import com.calletro.achievement.util.ui.WheelMenu
import com.calletro.genericapp.application.GenericApplication
import com.calletro.msgbroker.APMessageBroker
import com.calletro.util.OSUtil
import com.calletro.util.UrlSchemeUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class AchievementScreensTest {
    private lateinit var host: Activity

    @Before
    fun setUp() {
        AchievementTestSupport.reset()
        com.calletro.feed.FeedTestSupport.server
        AchievementCenterManager.getInstance()
        load<ChallengeMetaData> { AchievementCenterInterface.loadChallenge(ARN, true, false, it) }
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun <T : Activity> open(type: Class<T>, fire: () -> Unit): T {
        fire()
        // A trigger may start its screen from the application rather than the host, so both
        // shadows are read; if neither started one, the next line fails on the null intent.
        val intent = shadowOf(host).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Finds a view by resource name through OSUtil.getResourceId; a view that is not a TextView
     * makes the cast throw.
     */
    private fun text(activity: Activity, id: String) = (activity.findViewById<View>(OSUtil.getResourceId(id)) as TextView).text.toString()

    /** J-E-6: the leaderboard (from the feed's broker call) shows the board and the user's own row; the actions list opens on first entry. */
    @Test
    fun leaderboardShowsTheBoardAndMyRow() {
        // Firing share first gives the user points, so the board has a score to show.
        load<HashMap<String, String>> { AchievementCenterInterface.fireChallengeAction(ARN, "share", null, null, false, false, it) }
        val board = open(LeaderboardActivity::class.java) {
            APMessageBroker.getInstance().fireNotificationsByType(536870920, LeaderboardNotificationEventParam("Live show challenge", "ch-1", "tl-1"))
        }
        // Both the score text and the list load asynchronously, so the wait holds until each has
        // content.
        waitFor { text(board, "score_text").isNotEmpty() && (board.findViewById<ListView>(OSUtil.getResourceId("leaderboard_list"))?.adapter?.count ?: 0) > 0 }
        assertEquals("Live show challenge", text(board, "challenge_name"))
        assertTrue(text(board, "score_text").isNotEmpty())
        assertTrue(board.findViewById<ListView>(OSUtil.getResourceId("leaderboard_list"))!!.adapter.count >= 4)
        // The first entry to the leaderboard also starts ActionsActivity, read from the board's
        // own shadow.
        assertEquals(ActionsActivity::class.java.name, shadowOf(board).nextStartedActivity.component!!.className)
    }

    /** J-E-7: "how to earn points" lists the enabled, visible actions with their points. */
    @Test
    fun actionsListShowsTheEarnableActions() {
        // Started straight from an intent with challenge_id and timeline_id extras, not through
        // the broker.
        val actions = Robolectric.buildActivity(ActionsActivity::class.java,
            android.content.Intent(host, ActionsActivity::class.java).putExtra("challenge_id", "ch-1").putExtra("timeline_id", "tl-1")).setup().get()
        val list = actions.findViewById<ListView>(OSUtil.getResourceId("actions_list"))!!
        waitFor { (list.adapter?.count ?: 0) > 0 }
        val rows = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
        // Four rows are expected, in this order, from the seven actions the challenge loads; the
        // first, Answer a poll, shows +10.
        assertEquals(listOf("Answer a poll", "Answer trivia right", "Share the show", "Connect Facebook"),
            rows.map { (it.findViewById<View>(OSUtil.getResourceId("action_name")) as TextView).text.toString() })
        assertEquals("+10", (rows[0].findViewById<View>(OSUtil.getResourceId("action_score")) as TextView).text.toString())
    }

    /** J-E-8: a returning user gets the welcome-back wheel with the score. */
    @Test
    fun welcomeBackShowsTheWheel() {
        val welcome = open(WelcomeChallengeActivity::class.java) {
            // The params give arn, the host as context and user_score; the screen must show that
            // score unchanged.
            APMessageBroker.getInstance().fireNotificationsByType(536870929, hashMapOf<String, Any>("arn" to ARN, "context" to host, "user_score" to "120"))
        }
        // The wheel may be added after the activity starts, so the test waits for it.
        waitFor { welcome.findViewById<View>(OSUtil.getResourceId("wheel")) != null }
        assertNotNull(welcome.findViewById<WheelMenu>(OSUtil.getResourceId("wheel")))
        assertEquals("120", text(welcome, "user_score"))
    }

    /** J-E-9: the URL scheme's "winner" item opens the confetti screen. */
    @Test
    fun winnerSchemeOpensConfetti() {
        val winner = open(WinnerActivity::class.java) {
            // An empty confettiData map is enough to open WinnerActivity.
            APMessageBroker.getInstance().fireNotificationsByType(536870932, hashMapOf<String, Any>("confettiContext" to host, "confettiData" to HashMap<String, String>()))
        }
        val decor = winner.window.decorView as android.view.ViewGroup
        // The confetti FlakeView must be a direct child of the window's decor view.
        assertTrue((0 until decor.childCount).any { decor.getChildAt(it) is FlakeView })
    }
}
