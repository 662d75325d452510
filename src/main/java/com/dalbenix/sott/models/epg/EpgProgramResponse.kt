/*
 * Wraps a program listing reply, leaving the chunk as a raw Gson JsonObject tree for callers to
 * parse.
 */
package com.dalbenix.sott.models.epg

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class EpgProgramResponse(
    @SerializedName("epgChunk") val epgChunk: JsonObject,
    @SerializedName("totalCount") val totalCount: Int,
    @SerializedName("objectType") val objectType: String,
)
