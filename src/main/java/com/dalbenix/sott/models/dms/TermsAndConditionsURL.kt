/*
 * Gson model with a single optional address under the URL key.
 */
package com.dalbenix.sott.models.dms

import com.google.gson.annotations.SerializedName

data class TermsAndConditionsURL(
    @SerializedName("URL")
    val url: String? = null
)
