package com.calletro.quickbrickplayerplugin

import androidx.lifecycle.LiveData
import plugin.player.core.PlayerHolder

/** The player the views share, as the playback service sees it: the same holder the views write, one reference while playing. */
class SharedPlayer private constructor(private val holder: PlayerHolder) {
    val playerState: LiveData<IPlayer?>
        get() = holder.getPlayerData()

    fun start() = holder.retain()

    fun stop() = holder.release()

    companion object {
        @JvmStatic
        fun get() = SharedPlayer(PlayerHolder.getInstance())
    }
}
