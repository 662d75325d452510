package com.calletro.player_protocol.api

import com.calletro.plugin_manager.dependencyplugin.playerplugin.PlayerSenderPlugin

/** Player life events, relayed to the plugins that depend on the player. */
interface QBPlayerObserverProtocol {
    fun playerDidCreate(player: PlayerSenderPlugin)

    fun playerDidDismiss(player: PlayerSenderPlugin)

    fun playerDidFinishPlayItem(player: PlayerSenderPlugin, completion: PlayerEventCompletionListener)

    fun playerProgressUpdate(player: PlayerSenderPlugin, currentTime: Long, duration: Long)
}
