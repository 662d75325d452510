/*
 * Robolectric tests of the achievement center against the server AchievementTestSupport starts:
 * loading the timeline's challenge, then firing an action and reading score and leaderboard back.
 * Before each test, reset clears the stored achievement state and the AchievementCenterManager
 * instance is created, so each test loads the challenge afresh. Async calls go through load, which
 * idles the main looper until the listener answers and rethrows any exception it received.
 */
package com.calletro.achievement

import com.calletro.achievement.AchievementTestSupport.ARN
import com.calletro.achievement.AchievementTestSupport.load
import com.calletro.achievement.commons.AchievementCenterInterface
import com.calletro.achievement.commons.ChallengeMetaData
import com.calletro.achievement.commons.ChallengeNotificationEventParam
import com.calletro.achievement.commons.UserData
import com.calletro.achievement.manager.AchievementCenterManager
import com.calletro.achievement.model.Leaderboard
import com.calletro.achievement.util.AchievementCenterUtil
import com.calletro.genericapp.application.GenericApplication
import com.calletro.msgbroker.APMessageBroker
import com.calletro.msgbroker.listeners.IAPBrokerListener
import com.calletro.util.asynctask.AsyncTaskListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class AchievementCenterTest {
    @Before
    fun setUp() {
        AchievementTestSupport.reset()
        AchievementCenterManager.getInstance()
    }

    private fun loadChallenge(): ChallengeMetaData =
        load { AchievementCenterInterface.loadChallenge(ARN, true, false, it) }

    /** J-E-1, J-E-2: the bootstrap answers the broker; the challenge of the timeline loads, live, with the user made. */
    @Test
    fun loadsTheTimelinesChallengeAndMakesTheUser() {
        assertTrue(loadChallenge().isLive)
        assertEquals("ch-1", AchievementCenterInterface.getChallengeId(ARN))
        assertNotNull(AchievementCenterUtil.getUserData())
        assertEquals(listOf("poll_answer", "trivia_answer_correct", "share", "facebook_login", "twitter_post", "video_watch", "welcome_back"),
            AchievementCenterUtil.getChallengeActions(ARN).map { it.name })
    }

    /** J-E-3, J-E-4: an action awards its points, the new score goes out on the broker, and score and leaderboard show it. */
    @Test
    fun actionAwardsPointsThatScoreAndLeaderboardShow() {
        loadChallenge()
        var broadcast: Any? = null
        val scoreListener = IAPBrokerListener { _, param -> broadcast = param }
        // The listener is registered just before the action and removed right after, so broadcast
        // holds only what this action sends under that type.
        APMessageBroker.getInstance().addListener(536870919, scoreListener)
        // Reading the score first keeps the checks independent of earlier points; from 0.0,
        // poll_answer's 10 gives "10.0" for both points and user_points.
        val before = load<UserData> { AchievementCenterManager.getInstance().getUserScore("ch-1", it) }.user_score
        val answer = load<HashMap<String, String>> { AchievementCenterInterface.fireChallengeAction(ARN, "poll_answer", null, null, false, false, it) }
        APMessageBroker.getInstance().removeListener(536870919, scoreListener)
        assertEquals("10.0", answer["points"])
        assertEquals((before + 10).toString(), answer["user_points"])
        // The broadcast param is the new score as an Int, so it is compared with the Double score
        // converted by toInt.
        assertEquals((before + 10).toInt(), broadcast)

        // Score and leaderboard are requested by firing broker notifications whose
        // ChallengeNotificationEventParam carries load's listener and the challenge id.
        val score = load<UserData> { APMessageBroker.getInstance().fireNotificationsByType(536870918, ChallengeNotificationEventParam(it, "ch-1")) }
        assertEquals(before + 10, score.user_score, 0.0)
        val board = load<Leaderboard> { APMessageBroker.getInstance().fireNotificationsByType(536870921, ChallengeNotificationEventParam(it, "ch-1")) }
        val scores = board.entities.map { it.properties["score"] as Double }
        // The board must already come sorted by score, highest first, and some row with device ids
        // must hold the new score.
        assertEquals(scores.sortedDescending(), scores)
        assertTrue(board.entities.any { (it.properties["devices_ids"] as List<*>).isNotEmpty() && it.properties["score"] == before + 10 })
    }
}
