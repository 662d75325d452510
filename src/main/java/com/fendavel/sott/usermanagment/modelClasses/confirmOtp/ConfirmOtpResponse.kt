/*
 * Gson reads the OTP confirmation message from one JSON key; absent means null.
 */
package com.fendavel.sott.usermanagment.modelClasses.confirmOtp

import com.google.gson.annotations.SerializedName

data class ConfirmOtpResponse(

	@SerializedName("ConfirmOTPResponseMessage")
	val confirmOTPResponseMessage: ConfirmOTPResponseMessage? = null
)
