/*
 * Holds app-wide constants, including the URL prefixes and the regex patterns that decide which
 * links count as inner redirections.
 */
package com.dalbenix.consts

object Constants {
    const val oneSignalAppId = "YOUR_ONESIGNAL_APP_ID"

    object Features {
        const val searchEnabled = false
    }

    /**
     * Read from system properties once, when Constants is first accessed, so later property
     * changes do not affect it.
     */
    val urlSchemesForInnerRedirections = listOf(
        BaseUrls.BASE_URL,
        System.getProperty("news.news_url", "https://news-one.example"),
        System.getProperty("news.next_url", "https://next.broadcaster.example"),
        BaseUrls.MEDIA_URL,
        BaseUrls.BASE_URL,
        BaseUrls.BASE_URL
    )

    /**
     * Each pattern allows http or https, an optional single word-character subdomain and an
     * optional path starting with a slash.
     */
    val urlRegexForInnerRedirections = listOf(
        "https?://(\\w+\\.)?tv-one.example(/.*)?",
        "https?://(\\w+\\.)?news-one.example(/.*)?",
        "https?://(\\w+\\.)?next.broadcaster.example(/.*)?",
    ).map { it.toRegex() }
}
