/*
 * Holds one media file of an EPG asset as Gson reads it, with read-only fields for CDN profiles,
 * catalog dates, size, language and stream codes; only id is a constructor property.
 */
package com.dalbenix.sott.models.epg

import com.google.gson.annotations.SerializedName

/**
 * Every property is a val, so Kotlin code can't change the object after deserialization; equality
 * and hashCode still compare only the private id.
 */
data class EpgMediaFiles(
        @SerializedName("id") private val id: Long = 0) {
    @SerializedName("additionalData")
    val additionalData: String? = null
    @SerializedName("altExternalId")
    val altExternalId: String? = null
    @SerializedName("altStreamingCode")
    val altStreamingCode: String? = null
    /**
     * The annotated key keeps the spelling Adapater, so correcting it would stop Gson from filling
     * this field.
     */
    @SerializedName("alternativeCdnAdapaterProfileId")
    val alternativeCdnAdapaterProfileId: Long = 0
    @SerializedName("assetId")
    val assetId: Long = 0
    @SerializedName("catalogEndDate")
    val catalogEndDate: Long = 0
    @SerializedName("cdnAdapaterProfileId")
    val cdnAdapaterProfileId: Long = 0
    @SerializedName("duration")
    val duration: Long = 0
    @SerializedName("externalId")
    val externalId: String? = null
    @SerializedName("externalStoreId")
    val externalStoreId: String? = null
    @SerializedName("fileSize")
    val fileSize: Long = 0
    @SerializedName("isDefaultLanguage")
    val isDefaultLanguage: Boolean = false
    @SerializedName("labels")
    val labels: String? = null
    @SerializedName("language")
    val language: String? = null
    @SerializedName("objectType")
    val objectType: String? = null
    @SerializedName("opl")
    val opl: String? = null
    @SerializedName("orderNum")
    val orderNum: Long = 0
    @SerializedName("startDate")
    val startDate: Long = 0
    @SerializedName("status")
    val status: Boolean = false
    @SerializedName("type")
    val type: String? = null
    @SerializedName("typeId")
    val typeId: Long = 0
    @SerializedName("url")
    val url: String? = null

}
