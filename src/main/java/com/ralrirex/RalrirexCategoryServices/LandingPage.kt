/*
 * Holds the landing-page data nested under Item's landingPage key, parsed by Gson.
 */
package com.ralrirex.RalrirexCategoryServices

import com.google.gson.annotations.SerializedName

/**
 * The JSON key assetId fills assetID here. Unlike Item, playlist defaults to null and
 * landingPageTitle to an empty string.
 */
data class LandingPage(
    @SerializedName("landingPageTitle")
    val landingPageTitle: String? = "",
    @SerializedName("assetId")
    val assetID: String? = null,
    @SerializedName("isProgram")
    val isProgram: Boolean? = false,
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("playlist")
    val playlist: Playlist? = null,
    @SerializedName("target")
    val target: String? = null
)
