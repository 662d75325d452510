/*
 * Gson model holding one nullable string read from the JSON key "id".
 */
package com.dalbenix.sott.models.dms

import com.google.gson.annotations.SerializedName

data class FreePackId(

    @SerializedName("id")
    val id: String? = null
)
