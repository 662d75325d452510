/*
 * Gson maps a logout reply's message text, failure item list and response code from JSON; any key
 * that is absent stays null.
 */
package com.fendavel.sott.usermanagment.modelClasses.logout

import com.fendavel.sott.usermanagment.modelClasses.searchAccountv2.FailureMessageItem
import com.google.gson.annotations.SerializedName

data class LogOutUserResponseMessage(

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("failureMessage")
	val failureMessage: List<FailureMessageItem>? = null,

	@SerializedName("responseCode")
	val responseCode: String? = null
)
