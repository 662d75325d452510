// Stand-in for plugin.player.core.PlayerHolder (the player plugins' core library, not served): one shared player
// for all player views and the playback service, kept while anyone holds a reference.
package plugin.player.core

import androidx.lifecycle.MutableLiveData
import com.calletro.quickbrickplayerplugin.IPlayer

class PlayerHolder private constructor() {
    private val playerData = MutableLiveData<IPlayer?>()
    private var references = 0

    fun getPlayerData(): MutableLiveData<IPlayer?> = playerData

    @Synchronized
    fun retain() {
        references++
    }

    /** Drops a reference; the last one releases the player. */
    @Synchronized
    fun release() {
        if (references > 0 && --references == 0) {
            playerData.value?.release()
            playerData.value = null
        }
    }

    companion object {
        private val instance = PlayerHolder()

        @JvmStatic
        fun getInstance(): PlayerHolder = instance
    }
}
