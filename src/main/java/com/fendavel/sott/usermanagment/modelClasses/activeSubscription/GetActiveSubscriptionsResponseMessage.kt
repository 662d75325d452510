/*
 * Reply body of the active-subscriptions call: a response code, an optional message, failure
 * entries and the subscription entries, where each list item may itself be null.
 */
package com.fendavel.sott.usermanagment.modelClasses.activeSubscription

import com.fendavel.sott.usermanagment.modelClasses.searchAccountv2.FailureMessageItem
import com.google.gson.annotations.SerializedName

data class GetActiveSubscriptionsResponseMessage(

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("failureMessage")
	val failureMessage: List<FailureMessageItem>? = null,

	@SerializedName("AccountServiceMessage")
	val accountServiceMessage: List<AccountServiceMessageItem?>? = null,

	@SerializedName("responseCode")
	val responseCode: String? = null
)
