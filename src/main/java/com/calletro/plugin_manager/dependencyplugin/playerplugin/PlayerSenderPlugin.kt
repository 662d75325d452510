/*
 * Joins SenderPlugin with QBPlayerProtocol and fixes its dependency type to "PLAYER", matching
 * PlayerReceiverPlugin.
 */
package com.calletro.plugin_manager.dependencyplugin.playerplugin

import com.calletro.player_protocol.api.QBPlayerProtocol
import com.calletro.plugin_manager.dependencyplugin.base.interfaces.SenderPlugin

interface PlayerSenderPlugin : SenderPlugin, QBPlayerProtocol {
    override fun getDependencyType(): String = "PLAYER"
}
