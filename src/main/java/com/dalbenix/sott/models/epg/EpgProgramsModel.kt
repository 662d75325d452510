/*
 * Describes one program entry as Gson reads it from JSON, with each property bound to the key in
 * its annotation. Only id is in the constructor; the other fields live in the class body and start
 * at zero, false or null, which remain when a key is absent.
 */
package com.dalbenix.sott.models.epg

import com.google.gson.annotations.SerializedName

/**
 * Since id has a default, Kotlin also emits a no-argument constructor, so the body initializers
 * run before Gson fills the fields.
 */
data class EpgProgramsModel
    (

    @SerializedName("id")
    var id: Long = 0
) {


    // Body properties are left out of the generated equals, hashCode, toString and copy, so two
    // programs with the same id compare equal.
    @SerializedName("createDate")
    var createDate: Long = 0

    @SerializedName("crid")
    var crid: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("enableCatchUp")
    var enableCatchUp: Boolean = false

    @SerializedName("enableCdvr")
    var enableCdvr: Boolean = false

    @SerializedName("enableStartOver")
    var enableStartOver: Boolean = false

    @SerializedName("enableTrickPlay")
    var enableTrickPlay: Boolean = false

    @SerializedName("endDate")
    var endDate: Long = 0

    @SerializedName("epgChannelId")
    var epgChannelId: Long = 0

    @SerializedName("epgId")
    var epgId: String? = null

    @SerializedName("images")
    var epgProgramImagesArrayList: ArrayList<EpgChannelImages>? = null

    @SerializedName("multilingualDescription")
    var epgProgramMultilingualDescriptionArrayList: ArrayList<EpgProgramMultilingualDescription>? = null

    @SerializedName("multilingualName")
    var epgProgramMultilingualNameArrayList: ArrayList<EpgProgramMultilingualName>? = null

    @SerializedName("externalId")
    var externalId: String? = null

    @SerializedName("externalOfferIds")
    var externalOfferIds: String? = null

    @SerializedName("linearAssetId")
    var linearAssetId: Long = 0

    // With no annotation, Gson falls back to the field name itself as the key.
    var metadata: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("objectType")
    var objectType: String? = null

    @SerializedName("relatedMediaId")
    var relatedMediaId: Long = 0

    @SerializedName("startDate")
    var startDate: Long = 0

    @SerializedName("type")
    var type: Long = 0

    @SerializedName("updateDate")
    var updateDate: Long = 0
}
