/*
 * One error entry from an account-service reply: error text and error code, both nullable.
 */
package com.fendavel.sott.usermanagment.modelClasses.searchAccountv2

import com.google.gson.annotations.SerializedName

data class FailureMessageItem(

	@SerializedName("errorMessage")
	val errorMessage: String? = null,

	@SerializedName("errorCode")
	val errorCode: String? = null
)
