/*
 * Relays player lifecycle events from a sender plugin to the receiver plugins registered against
 * it, acting as the player observer for the dependency manager base class. On create it calls
 * initDependentPlugin before notifying receivers; on dismiss it notifies them before calling
 * removeReceiverPlugins. Progress and item-finish events are only relayed. Only receivers that
 * implement PlayerReceiverPlugin get any event.
 */
package com.calletro.plugin_manager.dependencyplugin.playerplugin

import com.calletro.player_protocol.api.PlayerEventCompletionListener
import com.calletro.player_protocol.api.QBPlayerObserverProtocol
import com.calletro.plugin_manager.dependencyplugin.base.manager.DependencyPluginManager

object PlayerDependencyPluginManager : DependencyPluginManager(), QBPlayerObserverProtocol {

    private fun triggerDependentPlugins(plugin: PlayerSenderPlugin, action: (PlayerSenderPlugin, PlayerReceiverPlugin) -> Unit) {
        // A null result from getReceiverPlugins calls nothing, and receivers of other types are
        // skipped.
        getReceiverPlugins(plugin)?.filterIsInstance<PlayerReceiverPlugin>()?.forEach { receiver ->
            action(plugin, receiver)
        }
    }

    private fun triggerPlayerDidCreate(player: PlayerSenderPlugin, receiver: PlayerReceiverPlugin) {
        receiver.playerDidCreate(player)
    }

    private fun triggerPlayerDidDismiss(player: PlayerSenderPlugin, receiver: PlayerReceiverPlugin) {
        receiver.playerDidDismiss(player)
    }

    private fun triggerPlayerDidFinishPlayItem(plugin: PlayerSenderPlugin, receiverPlugin: PlayerReceiverPlugin, listener: PlayerEventCompletionListener) {
        receiverPlugin.playerDidFinishPlayItem(plugin, listener)
    }

    override fun playerDidCreate(player: PlayerSenderPlugin) {
        // initDependentPlugin runs before getReceiverPlugins is queried, so the lookup sees the
        // state it leaves.
        initDependentPlugin(player)
        triggerDependentPlugins(player, ::triggerPlayerDidCreate)
    }

    override fun playerDidDismiss(player: PlayerSenderPlugin) {
        // Receivers are called while getReceiverPlugins still returns them; removeReceiverPlugins
        // comes after.
        triggerDependentPlugins(player, ::triggerPlayerDidDismiss)
        removeReceiverPlugins(player)
    }

    override fun playerDidFinishPlayItem(player: PlayerSenderPlugin, completion: PlayerEventCompletionListener) {

        val receivers = getReceiverPlugins(player)?.filterIsInstance<PlayerReceiverPlugin>()

        receivers?.forEach {
            triggerPlayerDidFinishPlayItem(player, it, completion)
        }

        // This method calls the listener itself only when there is no receiver (null or empty
        // list), passing true; otherwise every receiver gets the same listener.
        if (receivers.isNullOrEmpty()) {
            completion.onFinish(true)
        }
    }

    override fun playerProgressUpdate(player: PlayerSenderPlugin, currentTime: Long, duration: Long) {
        triggerDependentPlugins(player) { _, dependentPlugin ->
            dependentPlugin.playerProgressUpdate(player, currentTime, duration)
        }
    }
}
