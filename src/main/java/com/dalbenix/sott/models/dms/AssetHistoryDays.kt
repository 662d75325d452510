/*
 * Wraps one nullable string from the JSON key Days, kept as text.
 */
package com.dalbenix.sott.models.dms

import com.google.gson.annotations.SerializedName

data class AssetHistoryDays(
    @SerializedName("Days")
    val days: String? = null
)
