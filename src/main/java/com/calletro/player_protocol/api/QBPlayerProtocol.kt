package com.calletro.player_protocol.api

import android.view.View

/** What a player exposes to the plugins that depend on it. */
interface QBPlayerProtocol {
    var senderView: View
    var senderMediaSource: Any
    var senderAdsUrl: String
    var entry: Map<String, Any>
    var pluginPlayerContainer: Any?
    var playerObject: Any

    fun playbackPosition(): Long

    fun playbackDuration(): Long

    fun pluggablePlayerResume()

    fun pluggablePlayerPause()
}
