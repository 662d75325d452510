/*
 * Gson model of one screen's settings plus its widget list. Every field is nullable and defaults
 * to null, so a key missing from the JSON leaves that field null rather than failing.
 */
package com.ralrirex.RalrirexCategoryServices

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also gives a no-argument constructor, which
 * RalrirexCategory uses for its default value.
 */
data class Data(

	@field:SerializedName("screen")
	val screen: String? = null,

	@field:SerializedName("name")
	var name: String? = null,

	@field:SerializedName("displayOrder")
	var displayOrder: Int? = null,

	@field:SerializedName("displayStyle")
	var displayStyle: String? = null,

	@field:SerializedName("projectVersion")
	var projectVersion: Int? = null,

	@field:SerializedName("screenIcon")
	var screenIcon: String? = null,

	@field:SerializedName("status")
	var status: String? = null,

	@field:SerializedName("version")
	var version: Int? = null,

	@field:SerializedName("widgets")
	val widgets: List<WidgetsItem>? = null
)
