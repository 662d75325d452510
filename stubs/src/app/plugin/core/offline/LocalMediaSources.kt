// Stand-in for app.plugin.core.offline.LocalMediaSources (framework vendor's plugin core, not served):
// the media sources of downloaded items, registered by entry id and by URI.
package app.plugin.core.offline

import android.net.Uri
import com.google.android.exoplayer2.source.MediaSource

object LocalMediaSources {
    private val byId = HashMap<String, MediaSource>()
    private val byUri = HashMap<Uri, MediaSource>()

    @JvmStatic
    fun register(id: String, uri: Uri, source: MediaSource) {
        byId[id] = source
        byUri[uri] = source
    }

    @JvmStatic
    fun findById(id: String): MediaSource? = byId[id]

    @JvmStatic
    fun findByUri(uri: Uri): MediaSource? = byUri[uri]
}
