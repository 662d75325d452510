/*
 * Gson models of one widget in a screen reply: its layout, type, name, order, image type and size,
 * the nested item, and a block of custom fields.
 */
package com.ralrirex.RalrirexCategoryServices

import com.google.gson.annotations.SerializedName

data class WidgetsItem(

	@SerializedName("layout")
	val layout: String? = null,

	@SerializedName("type")
	val type: String? = null,

	@SerializedName("name")
	val name: String? = null,

	@SerializedName("displayOrder")
	val displayOrder: Int? = null,

	@SerializedName("kalturaOTTImageType")
	val kalturaOTTImageType: String? = null,

	@SerializedName("height")
	val height: Int? = null,

	@SerializedName("width")
	val width: Int? = null,

	@SerializedName("item")
	val item: Item? = null,

	@SerializedName("customFields")
	val customFields: CustomFields? = null
)

/**
 * Each field reads the JSON key of the same spelling, including linarAssetId and no_days, so a
 * reply using other keys leaves that field null.
 */
data class CustomFields(

	@SerializedName("railTile")
	val railTile: String? = null,

	@SerializedName("typeRail")
	val typeRail: String? = null,

	@SerializedName("mediaType")
	val mediaType: String? = null,

	@SerializedName("genre")
	val genre: String? = null,

	@SerializedName("genreRule")
	val genreRule: String? = null,

	@SerializedName("linarAssetId")
	val linarAssetId: String? = null,

	@SerializedName("no_days")
	val no_days: String? = null
)
