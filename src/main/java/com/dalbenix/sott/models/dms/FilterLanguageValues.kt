/*
 * Gson model for a JSON object whose keys are the strings "1" through "8", each read into a
 * nullable string property.
 */
package com.dalbenix.sott.models.dms

import com.google.gson.annotations.SerializedName

data class FilterLanguageValues(

    @SerializedName("1")
    val jsonMember1: String? = null,

    @SerializedName("2")
    val jsonMember2: String? = null,

    @SerializedName("3")
    val jsonMember3: String? = null,

    @SerializedName("4")
    val jsonMember4: String? = null,

    @SerializedName("5")
    val jsonMember5: String? = null,

    @SerializedName("6")
    val jsonMember6: String? = null,

    @SerializedName("7")
    val jsonMember7: String? = null,

    @SerializedName("8")
    val jsonMember8: String? = null
)
