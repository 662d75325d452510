/*
 * Tests the ExoPlayer-based player engine and the playback service that shares it through
 * PlayerHolder. An entry is opened by id, and the media registered under that id in
 * LocalMediaSources is expected to play. The test runs the main looper until the listener has seen
 * the expected events. Other tests open an entry with no source and check when the service keeps
 * or stops with the held player.
 */
package com.calletro.quickbrickplayerplugin

import android.net.Uri
import android.os.Looper
import app.plugin.core.offline.LocalMediaSources
import com.calletro.genericapp.application.GenericApplication
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.SilenceMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import plugin.player.core.PlayerHolder

/** The Quick Brick player engine on ExoPlayer, handed a stand-in media source, and the playback service that shares it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class PlayerExoTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs the main looper's queued tasks every 10 ms until done() is true or 10 s pass; it does
     * not fail on timeout, so the assertions that follow report the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun playerOpensAnEntryFromItsSourceAndReportsStateEvents() {
        val events = mutableListOf<String>()
        // Writes each callback as text, such as "state <n>" or "timeline 1" for a one-window
        // timeline, so the assertions can search the list.
        val listener = object : IPlayer.CombinedEventListener {
            override fun onPlaybackStateChanged(state: Int) { events += "state $state" }
            override fun onTimelineChanged(timeline: Timeline, reason: Int) { events += "timeline ${timeline.windowCount}" }
            override fun onCues(cues: MutableList<com.google.android.exoplayer2.text.Cue>) { events += "cues" }
        }
        val uri = Uri.parse("http://127.0.0.1:9/clip.mp4")
        // The source registered as "clip-1" is 2,000,000 µs of silence, so the duration is
        // expected to read 2000 ms.
        LocalMediaSources.register("clip-1", uri, SilenceMediaSource(2_000_000))
        val player = PlayerExo(app)
        player.attach(PlayerView(app), listener)
        // The entry carries the id and a content src; the player is expected to use the source
        // registered for that id.
        player.open(mapOf("id" to "clip-1", "content" to mapOf("src" to uri.toString())))
        idleUntil { "timeline 1" in events && player.duration > 0 }
        assertTrue(events.toString(), "state ${Player.STATE_BUFFERING}" in events)
        assertTrue(events.toString(), "timeline 1" in events)
        assertEquals(2000L, player.duration)
        // Playback is expected to start on its own once opened, and pause() to clear
        // playWhenReady.
        assertTrue(player.playWhenReady)
        player.pause()
        assertFalse(player.playWhenReady)
        player.detach()
        player.release()
    }

    @Test
    fun anEntryWithoutASourceOpensNothing() {
        val player = PlayerExo(app)
        // The entry has no content src, so the player is expected to build no media source.
        player.open(mapOf("id" to "no-source"))
        assertEquals(null, player.mediaSource)
        player.release()
    }

    @Test
    fun playbackServiceKeepsThePlayerTheViewsHold() {
        val holder = PlayerHolder.getInstance()
        // Clearing the held player first makes the first service start with none.
        holder.getPlayerData().value = null
        val empty = Robolectric.buildService(PlayerService::class.java).create().get()
        // With no player held, the service is expected to stop itself as it is created.
        assertTrue(shadowOf(empty).isStoppedBySelf)

        val player = PlayerExo(app)
        // retain() is called before the service starts; after release() the player stays held, and
        // the service's onDestroy is expected to clear it.
        holder.retain()
        holder.getPlayerData().value = player
        val service = Robolectric.buildService(PlayerService::class.java).create().get()
        assertFalse(shadowOf(service).isStoppedBySelf)
        assertEquals(player, service.player)
        holder.release()
        assertEquals(player, holder.getPlayerData().value)
        service.onDestroy()
        assertEquals(null, holder.getPlayerData().value)
    }
}
