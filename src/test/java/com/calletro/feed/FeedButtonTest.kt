/*
 * Checks under Robolectric that asking the feed sync button controller for its status makes it
 * publish true on a message-broker topic, and that the shared timeline's current and next episode
 * both resolve to the same episode. The broker listener is registered before the status check,
 * then removed with the controller's timers stopped before anything is asserted.
 */
package com.calletro.feed

import com.calletro.achievement.AchievementTestSupport.waitFor
import com.calletro.feed.controller.FeedSyncButtonController
import com.calletro.feed.util.EpisodeUtil
import com.calletro.genericapp.application.GenericApplication
import com.calletro.msgbroker.APMessageBroker
import com.calletro.msgbroker.listeners.IAPBrokerListener
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class FeedButtonTest {
    @Before
    fun setUp() = FeedTestSupport.reset()

    /** J-E-19, J-E-25: the feed button turns on (audio-synced) for the live feed timeline's current episode. */
    @Test
    fun feedButtonTurnsOnForTheLiveEpisode() {
        // Stays null until the broker delivers, so the wait below ends on the first message,
        // whatever its value.
        var on: Any? = null
        val listener = IAPBrokerListener { _, param -> on = param }
        APMessageBroker.getInstance().addListener(268435488, listener)
        FeedSyncButtonController.getInstance().checkStatus()
        waitFor { on != null }
        APMessageBroker.getInstance().removeListener(listener)
        FeedSyncButtonController.getInstance().stopAllTimers()
        assertEquals(true, on)
        assertEquals("ep-1", EpisodeUtil.getCurrentEpisode(FeedTestSupport.TIMELINE).id)
        assertEquals("ep-1", EpisodeUtil.getNextEpisode(FeedTestSupport.TIMELINE).id)
    }
}
