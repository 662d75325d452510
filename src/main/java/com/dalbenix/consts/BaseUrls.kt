package com.dalbenix.consts

/**
 * BASE_URL and BASE_CONTENT_URL are currently the same host.
 */
object BaseUrls {
    const val BASE_URL = "https://tv-one.example"
    const val MEDIA_URL = "https://media.broadcaster.example"
    const val BASE_CONTENT_URL = "https://tv-one.example"
}
