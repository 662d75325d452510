/*
 * Gson response envelope holding a message, hzStatus and the screen Data.
 */
package com.ralrirex.RalrirexCategoryServices

import com.google.gson.annotations.SerializedName

data class RalrirexCategory(

	@field:SerializedName("message")
	var message: String? = null,

	@field:SerializedName("data")
	var data: Data? = Data(),

	@field:SerializedName("hzStatus")
	var hzStatus: Int? = null
)
