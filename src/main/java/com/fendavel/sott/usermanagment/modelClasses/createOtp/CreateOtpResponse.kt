/*
 * Gson maps the nested OTP creation message from its key, null if missing.
 */
package com.fendavel.sott.usermanagment.modelClasses.createOtp

import com.google.gson.annotations.SerializedName

data class CreateOtpResponse(

	@SerializedName("CreateOTPResponseMessage")
	val createOTPResponseMessage: CreateOTPResponseMessage? = null
)
