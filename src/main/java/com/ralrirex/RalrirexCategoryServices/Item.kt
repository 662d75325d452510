/*
 * Models one item from a JSON layout response, read with Gson, where each @SerializedName binds a
 * property to its JSON key so Kotlin names can change without changing the wire format. Nested
 * Playlist, MoreViewConfig and LandingPage objects carry the deeper parts of the item.
 */
package com.ralrirex.RalrirexCategoryServices

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor. A key missing from
 * the JSON therefore keeps its default (an empty nested object, false or null), but an explicit
 * JSON null still sets the property to null. Rows and columns are read as strings, not numbers.
 */
data class Item(

    @SerializedName("playlist")
    var playlist: Playlist? = Playlist(),

    @SerializedName("imageType")
    var imageType: String? = null,

    @SerializedName("listingLayoutContentSize")
    var listingLayoutContentSize: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("showHeader")
    var showHeader: Boolean? = false,

    @SerializedName("enableMultilingualTitle")
    var enableMultilingualTitle: String? = null,

    @SerializedName("listingLayout")
    var listingLayout: String? = null,

    @SerializedName("moreViewConfig")
    var moreViewConfig: MoreViewConfig? = MoreViewConfig(),

    @SerializedName("pageSize")
    var pageSize: Int? = null,

    @SerializedName("showMoreButton")
    var showMoreButton: Boolean? = false,

    @SerializedName("railCardType")
    var railCardType: String? = null,

    @SerializedName("railCardSize")
    var railCardSize: String? = null,

    @SerializedName("rows")
    var rows: String? = null,

    @SerializedName("columns")
    var columns: String? = null,

    @SerializedName("imageSource")
    val imageSource: String? = null,

    @SerializedName("contentIndicator")
    val contentIndicator: String? = null,

    @SerializedName("assetId")
    val assetId: String? = null,

    @SerializedName("landingPage")
    var landingPage: LandingPage? = LandingPage(),

    @SerializedName("autoRotate")
    val autoRotate: Boolean? = false,

    @SerializedName("imageURL")
    val imageURL: String? = null,

    @SerializedName("autoRotateDuration")
    val autoRotateDuration: Int? = null
)
