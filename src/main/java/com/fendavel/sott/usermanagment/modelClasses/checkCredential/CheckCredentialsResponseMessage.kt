/*
 * Gson model of the credential check reply: response code, optional message and failure entries,
 * each nullable and null when absent.
 */
package com.fendavel.sott.usermanagment.modelClasses.checkCredential

import com.fendavel.sott.usermanagment.modelClasses.searchAccountv2.FailureMessageItem
import com.google.gson.annotations.SerializedName

data class CheckCredentialsResponseMessage(

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("failureMessage")
	val failureMessage: List<FailureMessageItem>? = null,

	@SerializedName("responseCode")
	val responseCode: String? = null
)
