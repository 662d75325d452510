/*
 * Reads fields from loosely typed media-entry maps using as? casts, which give null when a field
 * is missing or its outer type differs, while generic element types go unchecked. Most lookups
 * pass through the entry's extensions map. Ad lists become a VMAP document with one AdBreak per
 * ad, and entries yield a cover-image URL and MediaMetadataCompat.
 */
package com.calletro.quickbrickplayerplugin.helper

import android.support.v4.media.MediaMetadataCompat
import com.calletro.util.APLogger

object EntryHelpers {
    fun getTextTracks(source: Map<String, *>) =
            (getExtensions(source)?.get("text_tracks") as? Map<String, Any?>)?.get("tracks") as?
                    List<Map<String, String>>

    fun getCookies(entry: Map<String, *>): Map<String, String>? {
        val cookies = entry["cookies"] ?: return null
        @Suppress("UNCHECKED_CAST")
        return if(cookies is Map<*, *>) {
            cookies as Map<String, String>?
        } else {
            APLogger.error("PlayerExo", "cookies are present in media entry, but have type " +
                    "${cookies.javaClass.canonicalName}, expected: Map")
            null
        }
    }

    /**
     * Only a HashMap counts as extensions, so any other Map implementation gives null.
     */
    private fun getExtensions(source: Map<String, *>): HashMap<String, *>? = source["extensions"] as?
            HashMap<String, *>

    fun getDrm(source: Map<String, *>): HashMap<String, *>? = getExtensions(source)?.get("drm") as?
            HashMap<String, *>

    fun getVideoAds(source: Map<String, *>): List<Map<String, *>>? =
        getExtensions(source)?.get("video_ads") as? List<Map<String, *>>

    /**
     * Only a String value is returned, and a list or a missing value becomes an empty string.
     */
    fun getVideoAdsOrEmpty(source: Map<String, *>): String =
        getExtensions(source)?.get("video_ads") as? String ?: ""

    fun getVideoAdsAsString(source: Map<String, *>): String? =
        getExtensions(source)?.get("video_ads")?.toString()

    private fun buildAdBreakXml(source: Map<String, *>): String {
        val adBreak = source["offset"].toString()
        // Example: offset 3725 gives 01:02:05.000 (3725/3600 = 1 hour, 3725/60%60 = 2 minutes,
        // 3725%60 = 5 seconds). postroll becomes end, and any other non-numeric offset is used as
        // given.
        val seconds = if (adBreak == "postroll")  "end" else {
            val s = adBreak.toIntOrNull()
            if (s != null){
                val sec = s.toInt()
                val pre = "%02d"
                val hours = pre.format(sec / 3600)
                val minutes =  pre.format((sec / 60) % 60)
                val subSeconds = pre.format(sec % 60)
                "$hours:$minutes:$subSeconds.000"
            }else{
                adBreak
            }
        }
        // The raw offset, not the formatted time, names breakId and the source id, while the url
        // is trimmed and wrapped in CDATA.
        val url = source["ad_url"].toString()


        return """
               <vmap:AdBreak timeOffset="$seconds" breakType="linear" breakId="break-$adBreak">
                   <vmap:AdSource id="ad-$adBreak-ad-1" allowMultipleAds="true" followRedirects="true">
                       <vmap:AdTagURI templateType="vast3">
                           <![CDATA[ ${url.trim()} ]]>
                       </vmap:AdTagURI>
                   </vmap:AdSource>
               </vmap:AdBreak>
               """.trimIndent()
    }

    /**
     * Breaks are joined by newlines inside one VMAP root, so an empty list yields only the opening
     * and closing tags.
     */
    fun asVMAP(ads: List<Map<String, *>>) = ads.joinToString("\n",
            "<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">",
            "</vmap:VMAP>"){
        buildAdBreakXml(it)
    }

    @JvmStatic
    fun extractCoverImage(entry: Map<String, Any?>): String? = (entry["media_group"] as? List<*>)
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                return@let try {
                    // Keeps map items of type image, flattens their media_item lists and maps key
                    // to src, and a later duplicate key overwrites an earlier one.
                    val images = it.asSequence().mapNotNull { item -> item as? HashMap<*, *> }.filter { item ->
                        "image" == item["type"]
                    }.mapNotNull { image ->
                        image["media_item"] as? List<HashMap<String, Any>>
                    }.flatten().map { keyValue ->
                        keyValue["key"] to keyValue["src"] as? String
                    }.toMap()
                    // Prefers image_base, else the first collected src; with no images, first()
                    // throws and the catch returns null.
                    images["image_base"] ?: images.values.first()
                } catch (e: Exception) {
                    APLogger.error("MediaInfoExtract", "Failed to extract media " +
                            "image from provided entry", e)
                    null
                }
            }

    /**
     * A null receiver still builds metadata, just with no fields, and a missing title or summary
     * becomes an empty string.
     */
    fun Map<String, *>?.toMediaMetadata() = MediaMetadataCompat.Builder().apply {
        this@toMediaMetadata?.let { entry ->
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, entry["title"] as String?
                    ?: "")
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION,
                    entry["summary"] as String? ?: "")
            extractCoverImage(entry)?.let {
                putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, it)
            }
        }
    }.build()
}
