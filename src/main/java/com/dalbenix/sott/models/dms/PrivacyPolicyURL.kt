/*
 * Gson model reading one nullable string from the JSON key "URL".
 */
package com.dalbenix.sott.models.dms

import com.google.gson.annotations.SerializedName

data class PrivacyPolicyURL(

    @SerializedName("URL")
    val uRL: String? = null
)
