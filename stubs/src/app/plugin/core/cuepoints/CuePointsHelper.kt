// Stand-in for app.plugin.core.cuepoints.CuePointsHelper (framework vendor's plugin core, not served).
// The vendor's version inserts ad breaks from the entry's cue points; here an entry's media is played as it is.
package app.plugin.core.cuepoints

import android.view.ViewGroup
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource

object CuePointsHelper {
    @JvmStatic
    fun addCuePoints(source: MediaSource, entry: Map<String, Any>, player: Player, adViewGroup: ViewGroup?): MediaSource = source
}
