/*
 * Describes a playlist as read from JSON by Gson, with each property bound to the key named in its
 * SerializedName annotation. Properties are mutable, and most are nullable, so callers must handle
 * absent values.
 */
package com.ralrirex.RalrirexCategoryServices

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor that Gson can use. Keys
 * missing from the JSON then keep these defaults, such as an empty tags list and forAnonymousUser
 * false.
 */
data class Playlist(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("playlistName")
    var playlistName: String? = null,
    @SerializedName("tags")
    var tags: ArrayList<String> = ArrayList(),
    @SerializedName("referenceName")
    var referenceName: String? = null,
    @SerializedName("kalturaChannelId")
    var kalturaChannelId: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("predefPlaylistType")
    var predefPlaylistType: String? = null,
    @SerializedName("forAnonymousUser")
    var forAnonymousUser: Boolean? = false,
    @SerializedName("forLoggedInUser")
    var forLoggedInUser: Boolean? = null,
    @SerializedName("playlistId")
    var playlistId: String? = null,
    @SerializedName("brightcovePlaylistId")
    var brightcovePlaylistId: String? = null,
    @SerializedName("kEntryId")
    var kEntryId: String? = null,
    @SerializedName("ralrirexPlaylistId")
    var ralrirexPlaylistId: String? = null

)
