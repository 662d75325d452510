/*
 * Gson model holding one optional adId, which stays null when the JSON omits it.
 */
package com.ralrirex.RalrirexCategoryServices

import com.google.gson.annotations.SerializedName

data class AdUnitInfo(

	@field:SerializedName("adId")
	val adId: String? = null
)
