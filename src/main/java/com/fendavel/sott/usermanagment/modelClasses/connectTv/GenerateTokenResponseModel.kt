/*
 * Outer wrapper that generateDeviceActivationCode returns; the reply itself sits under one named
 * key and may be null.
 */
package com.fendavel.sott.usermanagment.modelClasses.connectTv

import com.google.gson.annotations.SerializedName

data class GenerateTokenResponseModel(

	@SerializedName("GenerateDeviceActivationCodeResponseMessage")
	val generateDeviceActivationCodeResponseMessage: GenerateDeviceActivationCodeResponseMessage? = null
)
