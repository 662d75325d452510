/*
 * Gson model mapping the four JSON keys "P13", "U", "18" and "21" to nullable strings.
 */
package com.dalbenix.sott.models.dms

import com.google.gson.annotations.SerializedName

/**
 * A key absent from the JSON leaves its property null.
 */
data class ParentalRatingLevels(

    @SerializedName("P13")
    val p13: String? = null,

    @SerializedName("U")
    val u: String? = null,

    @SerializedName("18")
    val jsonMember18: String? = null,

    @SerializedName("21")
    val jsonMember21: String? = null
)
