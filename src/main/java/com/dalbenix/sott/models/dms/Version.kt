/*
 * Gson model with one optional flag read from the isforceupdate key.
 */
package com.dalbenix.sott.models.dms

import com.google.gson.annotations.SerializedName

data class Version(
    @SerializedName("isforceupdate")
    val isforceupdate: Boolean? = null
)
