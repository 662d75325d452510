/*
 * Reply of the contact call: response code, message and failure entries, together with the
 * customer ID and account role, all nullable and null when absent.
 */
package com.fendavel.sott.usermanagment.modelClasses.getContact

import com.fendavel.sott.usermanagment.modelClasses.searchAccountv2.FailureMessageItem
import com.google.gson.annotations.SerializedName

data class GetContactResponseMessage(

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("failureMessage")
	val failureMessage: List<FailureMessageItem>? = null,

	@SerializedName("cpCustomerID")
	val cpCustomerID: String? = null,

	@SerializedName("accountRole")
	val accountRole: String? = null,

	@SerializedName("responseCode")
	val responseCode: String? = null
)
