/*
 * Response holding udid and status strings plus nested Params, Version and Token objects.
 */
package com.dalbenix.sott.models.dms

import com.google.gson.annotations.SerializedName

/**
 * Each property is nullable, and an absent key yields null.
 */
data class DMSResponseModel(
    @SerializedName("udid")
    val udid: String? = null,
    @SerializedName("params")
    val params: Params? = null,
    @SerializedName("version")
    val version: Version? = null,
    @SerializedName("token")
    val token: Token? = null,
    @SerializedName("status")
    val status: String? = null
)
