/*
 * Reply of the device activation code call: the activation code; the access, refresh, session and
 * external session tokens; and the response code, message and failure entries, all nullable. It
 * arrives nested inside GenerateTokenResponseModel.
 */
package com.fendavel.sott.usermanagment.modelClasses.connectTv

import com.fendavel.sott.usermanagment.modelClasses.searchAccountv2.FailureMessageItem
import com.google.gson.annotations.SerializedName

data class GenerateDeviceActivationCodeResponseMessage(

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("failureMessage")
	val failureMessage: List<FailureMessageItem>? = null,

	@SerializedName("activationCode")
	val activationCode: String? = null,

	@SerializedName("accessToken")
	val accessToken: String? = null,

	@SerializedName("refreshToken")
	val refreshToken: String? = null,

	@SerializedName("sessionToken")
	val sessionToken: String? = null,

	@SerializedName("externalSessionToken")
	val externalSessionToken: String? = null,

	@SerializedName("responseCode")
	val responseCode: String? = null
)
