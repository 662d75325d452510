/*
 * Resolves the app's three base URLs from JVM system properties, falling back to fixed defaults
 * when a property is unset.
 */
package com.dalbenix.consts

object BaseUrls {
    val BASE_URL: String = System.getProperty("news.base_url", "https://tv-one.example")
    val MEDIA_URL: String = System.getProperty("news.media_url", "https://media.broadcaster.example")
    val BASE_CONTENT_URL: String = System.getProperty("news.content_url", "https://tv-one.example")
}
