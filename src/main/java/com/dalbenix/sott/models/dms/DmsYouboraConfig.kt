/*
 * Gson model holding one optional account code from the accountCode key.
 */
package com.dalbenix.sott.models.dms

import com.google.gson.annotations.SerializedName

data class DmsYouboraConfig(
    @SerializedName("accountCode")
    val accountCode: String? = null
)
