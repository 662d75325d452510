/*
 * A Gson-mapped record pairing a language with its text value and the JSON's object type.
 */
package com.dalbenix.sott.models.epg

import com.google.gson.annotations.SerializedName

data class EpgProgramMultilingualDescription
    (
    @SerializedName("language")
    var language: String,
    @SerializedName("value")
    var value: String,
    @SerializedName("objectType")
    var objectType: String
)
