/*
 * Tests how the player dependency manager passes player events on to receiver plugins.
 * RecordingReceiver writes a short text for each call it gets into a list. FakePlayer gives empty,
 * null or zero values for every sender member except its view. The test drives the manager first
 * with no plugins, then with one RecordingReceiver registered through the plugin manager, and
 * compares the recorded list at the end.
 */
package com.calletro.plugin_manager

import android.view.View
import com.calletro.genericapp.application.GenericApplication
import com.calletro.player_protocol.api.PlayerEventCompletionListener
import com.calletro.plugin_manager.dependencyplugin.playerplugin.PlayerDependencyPluginManager
import com.calletro.plugin_manager.dependencyplugin.playerplugin.PlayerReceiverPlugin
import com.calletro.plugin_manager.dependencyplugin.playerplugin.PlayerSenderPlugin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A PLAYER receiver plugin recording what it was told. */
class RecordingReceiver : PlayerReceiverPlugin {
    /**
     * Events in arrival order; a progress update is written with current time and duration, so (5,
     * 10) becomes "progress 5/10".
     */
    val events = mutableListOf<String>()
    override fun playerDidCreate(player: PlayerSenderPlugin) { events += "create" }
    override fun playerDidDismiss(player: PlayerSenderPlugin) { events += "dismiss" }
    /**
     * Records "finish" but never calls the completion listener.
     */
    override fun playerDidFinishPlayItem(player: PlayerSenderPlugin, completion: PlayerEventCompletionListener) {
        events += "finish"
    }
    override fun playerProgressUpdate(player: PlayerSenderPlugin, currentTime: Long, duration: Long) {
        events += "progress $currentTime/$duration"
    }
}

/**
 * Only senderView comes from the caller; every other member returns an empty string, an empty map,
 * null, zero or Unit.
 */
class FakePlayer(override var senderView: View) : PlayerSenderPlugin {
    override var senderMediaSource: Any = ""
    override var senderAdsUrl: String = ""
    override var entry: Map<String, Any> = emptyMap()
    override var pluginPlayerContainer: Any? = null
    override var playerObject: Any = ""
    override fun playbackPosition() = 0L
    override fun playbackDuration() = 0L
    override fun pluggablePlayerResume() = Unit
    override fun pluggablePlayerPause() = Unit
}

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class PlayerDependencyRelayTest {
    @org.junit.Before
    fun fresh() = com.calletro.FreshState.reset()

    @Test
    fun playerEventsReachPlayerReceiversAndWithoutThemCompletionIsTrue() {
        // A plain View on the Robolectric application is enough for senderView.
        val player = FakePlayer(View(RuntimeEnvironment.getApplication()))
        val finished = mutableListOf<Boolean>()
        // With no receivers registered, the test expects playerDidFinishPlayItem to call the
        // completion listener itself, once, with true.
        PlayerDependencyPluginManager.playerDidCreate(player)
        PlayerDependencyPluginManager.playerDidFinishPlayItem(player, object : PlayerEventCompletionListener {
            override fun onFinish(success: Boolean) { finished += success }
        })
        assertEquals(listOf(true), finished)

        // RecordingReceiver is registered with type GENERAL, so the test expects the manager to
        // reach it through its PlayerReceiverPlugin interface, not through its type.
        PluginManager.getInstance().setPlugins(Parser().parsePlugins(
            """[{"identifier":"rec","type":"GENERAL","class_name":"${RecordingReceiver::class.java.name}"}]"""))
        PlayerDependencyPluginManager.playerDidCreate(player)
        PlayerDependencyPluginManager.playerProgressUpdate(player, 5, 10)
        PlayerDependencyPluginManager.playerDidDismiss(player)
        // This progress update comes after playerDidDismiss and is expected not to reach the
        // receiver, so "progress 6/10" must be missing from the list.
        PlayerDependencyPluginManager.playerProgressUpdate(player, 6, 10)
        // The instance the plugin manager created is the one the relay called, so its list holds
        // the events.
        val receiver = PluginManager.getInstance().getInitiatedPlugin("rec").getInstance<RecordingReceiver>()
        assertEquals(listOf("create", "progress 5/10", "dismiss"), receiver.events)
    }
}
