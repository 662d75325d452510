/*
 * Same shape as PrivacyPolicyURL: one nullable string read from the JSON key "URL".
 */
package com.dalbenix.sott.models.dms

import com.google.gson.annotations.SerializedName

data class PrivacyUrl(

    @SerializedName("URL")
    val uRL: String? = null
)
