/*
 * Reply of the token refresh call: new access and refresh tokens, along with response code,
 * message and failure entries; fields missing from the JSON stay null.
 */
package com.fendavel.sott.usermanagment.modelClasses.refreshToken

import com.fendavel.sott.usermanagment.modelClasses.searchAccountv2.FailureMessageItem
import com.google.gson.annotations.SerializedName

data class RefreshTokenResponseMessage(

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("failureMessage")
	val failureMessage: List<FailureMessageItem>? = null,

	@SerializedName("accessToken")
	val accessToken: String? = null,

	@SerializedName("refreshToken")
	val refreshToken: String? = null,

	@SerializedName("responseCode")
	val responseCode: String? = null
)
