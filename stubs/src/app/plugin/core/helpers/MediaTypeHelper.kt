// Stand-in for app.plugin.core.helpers.MediaTypeHelper (framework vendor's plugin core, not served):
// tells HLS, DASH and progressive media from the entry's MIME type or the URL's extension.
package app.plugin.core.helpers

import android.net.Uri

object MediaTypeHelper {
    @JvmStatic
    fun isHls(url: String, mimeType: String?) =
        mimeType?.contains("mpegurl", true) == true || Uri.parse(url).path.orEmpty().endsWith(".m3u8", true)

    @JvmStatic
    fun isDash(url: String, mimeType: String?) =
        mimeType?.contains("dash", true) == true || Uri.parse(url).path.orEmpty().endsWith(".mpd", true)

    @JvmStatic
    fun isProgressive(uri: Uri, mimeType: String?): Boolean {
        if (mimeType != null) return mimeType.startsWith("video/mp4") || mimeType.startsWith("audio/")
        val path = uri.path.orEmpty().lowercase()
        return listOf(".mp4", ".m4v", ".m4a", ".mp3", ".webm", ".mkv", ".aac").any { path.endsWith(it) }
    }
}
