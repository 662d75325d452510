package com.dalbenix.sott.models.dms

import com.google.gson.annotations.SerializedName

/** The OTT media-type ids of each kind of asset, as the device config gives them. */
data class MediaTypes(
    @SerializedName("Movie") val movie: String? = null,
    @SerializedName("Series") val series: String? = null,
    @SerializedName("Season") val season: String? = null,
    @SerializedName("Episode") val episode: String? = null,
    @SerializedName("Collection") val collection: String? = null,
    @SerializedName("Linear") val linear: String? = null,
    @SerializedName("Program") val program: String? = null,
    @SerializedName("Trailer") val trailer: String? = null,
    @SerializedName("Highlight") val highlight: String? = null
)
