/*
 * Models one EPG channel as Gson reads it: the constructor carries only the id, while catch-up,
 * trick-play, recording and image settings sit in mutable body fields. Each enable flag pairs a
 * Boolean with a String field of the same name plus State, and the two are stored separately.
 */
package com.dalbenix.sott.models.epg

import com.google.gson.annotations.SerializedName

/**
 * With only id in the primary constructor, equals, hashCode and toString ignore every body field,
 * so two channels with a null id compare equal.
 */
data class EpgChannelsModel(@SerializedName("id") val id: Long?) {
    /**
     * Has no annotation, so Gson maps it by the field name channelNumber; it starts at 0, not
     * null.
     */
    var channelNumber: Int? = 0
    @SerializedName("bufferCatchUpSetting")
    var bufferCatchUpSetting: Long = 0
    @SerializedName("bufferTrickPlaySetting")
    var bufferTrickPlaySetting: Long = 0
    @SerializedName("catchUpBuffer")
    var catchUpBuffer: Long = 0
    @SerializedName("channelType")
    var channelType: String? = null
    @SerializedName("createDate")
    var createDate: Long = 0
    @SerializedName("enableCatchUp")
    var enableCatchUp: Boolean = false
    @SerializedName("enableCatchUpState")
    var enableCatchUpState: String? = null
    @SerializedName("enableCdvr")
    var enableCdvr: Boolean = false
    @SerializedName("enableCdvrState")
    var enableCdvrState: String? = null
    @SerializedName("enableRecordingPlaybackNonEntitledChannel")
    var enableRecordingPlaybackNonEntitledChannel: Boolean = false
    @SerializedName("enableRecordingPlaybackNonEntitledChannelState")
    var enableRecordingPlaybackNonEntitledChannelState: String? = null
    @SerializedName("enableStartOver")
    var enableStartOver: Boolean = false
    @SerializedName("enableStartOverState")
    var enableStartOverState: String? = null
    @SerializedName("enableTrickPlay")
    var enableTrickPlay: Boolean = false
    @SerializedName("enableTrickPlayState")
    var enableTrickPlayState: String? = null
    @SerializedName("endDate")
    var endDate: Long = 0
    @SerializedName("entryId")
    var entryId: String? = null
    @SerializedName("externalCdvrId")
    var externalCdvrId: String? = null
    @SerializedName("externalEpgIngestId")
    var externalEpgIngestId: String? = null
    @SerializedName("externalId")
    var externalId: String? = null
    @SerializedName("externalIds")
    var externalIds: String? = null
    @SerializedName("inheritancePolicy")
    var inheritancePolicy: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("objectType")
    var objectType: String? = null
    @SerializedName("paddingAfterProgramEnds")
    var paddingAfterProgramEnds: Long = 0
    @SerializedName("paddingBeforeProgramStarts")
    var paddingBeforeProgramStarts: Long = 0
    /**
     * startDate and updateDate are strings, while createDate and endDate are longs, so the date
     * fields can't be compared without conversion.
     */
    @SerializedName("startDate")
    var startDate: String? = null
    @SerializedName("status")
    var status: Boolean = false
    @SerializedName("updateDate")
    var updateDate: String? = null
    @SerializedName("trickPlayBuffer")
    var trickPlayBuffer: Long = 0
    @SerializedName("type")
    var type: Long? = null
    @SerializedName("typeDescription")
    var typeDescription: String? = null
    /**
     * Neither list carries an annotation, so Gson fills them only from keys that match these field
     * names; otherwise they stay null.
     */
    var epgChannelImagesArrayList: java.util.ArrayList<EpgChannelImages>? = null
    var epgMediaFilesArrayList: java.util.ArrayList<EpgMediaFiles>? = null
}
