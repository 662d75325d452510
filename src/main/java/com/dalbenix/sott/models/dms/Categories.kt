/*
 * Wraps one nullable string read from the JSON key Root.
 */
package com.dalbenix.sott.models.dms

import com.google.gson.annotations.SerializedName

data class Categories(
    @SerializedName("Root")
    val root: String? = null
)
