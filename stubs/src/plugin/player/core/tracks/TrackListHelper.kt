// Stand-in for plugin.player.core.tracks.TrackListHelper (the player plugins' core library, not served): lists the
// text and audio tracks ExoPlayer's track selector mapped, as React Native arrays.
package plugin.player.core.tracks

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.trackselection.MappingTrackSelector

object TrackListHelper {
    @JvmStatic
    fun fillTracks(info: MappingTrackSelector.MappedTrackInfo, textTracks: WritableArray, audioTracks: WritableArray) {
        for (renderer in 0 until info.rendererCount) {
            val target = when (info.getRendererType(renderer)) {
                C.TRACK_TYPE_TEXT -> textTracks
                C.TRACK_TYPE_AUDIO -> audioTracks
                else -> continue
            }
            val groups = info.getTrackGroups(renderer)
            for (g in 0 until groups.length) {
                val group = groups.get(g)
                for (t in 0 until group.length) {
                    val format = group.getFormat(t)
                    target.pushMap(Arguments.createMap().apply {
                        putInt("index", target.size())
                        putString("title", format.label ?: format.id ?: "")
                        putString("language", format.language ?: "")
                        putString("type", format.sampleMimeType ?: "")
                    })
                }
            }
        }
    }
}
