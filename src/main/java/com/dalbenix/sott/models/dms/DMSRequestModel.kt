/*
 * Request body whose seven nullable properties Gson serializes under identical JSON key names.
 */
package com.dalbenix.sott.models.dms

import com.google.gson.annotations.SerializedName

/**
 * Every field is a var defaulting to null, so callers can build it empty and set values
 * afterwards.
 */
data class DMSRequestModel(
    @SerializedName("apiVersion") var apiVersion: String? = null,
    @SerializedName("tag") var tag: String? = null,
    @SerializedName("partnerId") var partnerId: Int? = null,
    @SerializedName("clientVersion") var clientVersion: String? = null,
    @SerializedName("udid") var udid: String? = null,
    @SerializedName("applicationName") var applicationName: String? = null,
    @SerializedName("platform") var platform: String? = null
)
