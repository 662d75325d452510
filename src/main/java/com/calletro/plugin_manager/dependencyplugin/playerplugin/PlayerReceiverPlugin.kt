/*
 * Joins ReceiverPlugin with the player observer callbacks and fixes its dependency type to
 * "PLAYER", the same value PlayerSenderPlugin reports.
 */
package com.calletro.plugin_manager.dependencyplugin.playerplugin

import com.calletro.player_protocol.api.QBPlayerObserverProtocol
import com.calletro.plugin_manager.dependencyplugin.base.interfaces.ReceiverPlugin

interface PlayerReceiverPlugin : ReceiverPlugin, QBPlayerObserverProtocol {
    override fun getDependencyType(): String = "PLAYER"
}
