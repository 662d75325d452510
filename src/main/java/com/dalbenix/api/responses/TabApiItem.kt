/*
 * Describes one app tab as the API sends it: id, title, optional url, normal and selected image
 * and text colour, and header type. It also carries a maavaron flag that defaults to false and
 * optional custom parameters keyed by string.
 */
package com.dalbenix.api.responses

import com.google.gson.annotations.SerializedName

data class TabApiItem(
    @SerializedName("id")
    val id: String,

    @SerializedName("title")
    val title: String,

    @SerializedName("url")
    val url: String?,

    @SerializedName("tabImage")
    val tabImage: String,

    @SerializedName("tabSelectedImage")
    val tabSelectedImage: String,

    @SerializedName("textColorStandard")
    val colorStandard: String,

    @SerializedName("textColorSelected")
    val colorSelected: String,

    @SerializedName("shouldShowMaavaron")
    val shouldShowMaavaron: Boolean = false,

    @SerializedName("custParams")
    val customParams: Map<String, Any>? = null,

    @SerializedName("headerType")
    val headerType: String,
)
