/*
 * Gson-mapped pair of a jwt string and an exp integer, each nullable.
 */
package com.dalbenix.sott.models.WaterMark

import com.google.gson.annotations.SerializedName

data class WaterMarkModel(
    @SerializedName("jwt") var jwt: String? = null,
    @SerializedName("exp") var exp: Int? = null
)
