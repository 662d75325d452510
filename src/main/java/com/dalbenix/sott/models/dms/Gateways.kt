/*
 * Gson model with two nullable strings, read from the JSON keys "JsonGW" and "RestGW".
 */
package com.dalbenix.sott.models.dms

import com.google.gson.annotations.SerializedName

data class Gateways(

    @SerializedName("JsonGW")
    val jsonGW: String? = null,

    @SerializedName("RestGW")
    val restGW: String? = null
)
