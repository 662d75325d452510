/*
 * Maps the upper-case JSON keys TRAILER, LIVE and VOD to three nullable strings.
 */
package com.dalbenix.sott.models.dms

import com.google.gson.annotations.SerializedName

data class FilesFormat(
    @SerializedName("TRAILER")
    val trailer: String? = null,
    @SerializedName("LIVE")
    val live: String? = null,
    @SerializedName("VOD")
    val vod: String? = null
)
