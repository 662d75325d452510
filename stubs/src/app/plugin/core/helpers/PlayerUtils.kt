// Stand-in for app.plugin.core.helpers.PlayerUtils (framework vendor's plugin core, not served):
// preferred language, renderers of a track type, and a side-loaded subtitle source.
package app.plugin.core.helpers

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.upstream.HttpDataSource
import java.util.Locale

object PlayerUtils {
    @JvmStatic
    fun getPreferredLocale(): String = Locale.getDefault().language

    @JvmStatic
    fun getRenderersOfType(info: MappingTrackSelector.MappedTrackInfo, trackType: Int): List<Int> =
        (0 until info.rendererCount).filter { info.getRendererType(it) == trackType }

    /** A text track of the entry ({src, type, label, language}) as a media source; null without a source. */
    @JvmStatic
    fun createSubtitleSource(track: Map<String, *>, factory: HttpDataSource.Factory): MediaSource? {
        val src = track["src"]?.toString() ?: return null
        val subtitle = MediaItem.Subtitle(Uri.parse(src), track["type"]?.toString() ?: "text/vtt",
            track["language"]?.toString(), C.SELECTION_FLAG_DEFAULT, 0, track["label"]?.toString())
        return SingleSampleMediaSource.Factory(factory).createMediaSource(subtitle, C.TIME_UNSET)
    }
}
