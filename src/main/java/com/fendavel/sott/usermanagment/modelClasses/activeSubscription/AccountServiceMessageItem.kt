/*
 * Gson model of one subscription entry from the account service; every field is nullable and
 * defaults to null, so keys missing from the JSON stay null.
 */
package com.fendavel.sott.usermanagment.modelClasses.activeSubscription

import com.google.gson.annotations.SerializedName

data class AccountServiceMessageItem(

	@SerializedName("displayName")
	val displayName: String? = null,

	@SerializedName("status")
	val status: String? = null,

	@SerializedName("validityTill")
	val validityTill: Long? = null,

	@SerializedName("paymentMethod")
	val paymentMethod: String? = null,

	@SerializedName("currencyCode")
	val currencyCode: String? = null,

	@SerializedName("priceCharged")
	val priceCharged: Double? = null,

	@SerializedName("isFreemium")
	val isFreemium: Boolean? = null
)
