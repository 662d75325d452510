/*
 * Wraps a single nullable string read from the JSON key URL.
 */
package com.dalbenix.sott.models.dms

import com.google.gson.annotations.SerializedName

data class AdTagURL(
    @SerializedName("URL")
    val uRL: String? = null
)
