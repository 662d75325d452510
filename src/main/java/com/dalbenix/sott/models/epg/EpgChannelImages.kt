/*
 * Holds one channel image read by Gson; only id comes through the constructor, and the other
 * attributes are mutable body fields.
 */
package com.dalbenix.sott.models.epg

import com.google.gson.annotations.SerializedName

/**
 * Equality and hashCode compare only id, since it is the sole constructor property.
 */
data class EpgChannelImages(
        @SerializedName("id") private val id: String) {
    @SerializedName("url")
    var url: String? = null
    @SerializedName("ratio")
    var ratio: String? = null
    @SerializedName("imageTypeId")
    var imageTypeId: Long = 0
    @SerializedName("imageTypeName")
    var imageTypeName: String? = null
    @SerializedName("version")
    var version: Long = 0
    @SerializedName("isDefault")
    var isDefault: Boolean = false
    @SerializedName("objectType")
    var objectType: String? = null
}
