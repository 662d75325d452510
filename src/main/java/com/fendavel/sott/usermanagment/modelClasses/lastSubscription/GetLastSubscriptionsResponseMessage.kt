/*
 * Reply of the last-subscription call; here AccountServiceMessage holds a single entry, not a
 * list. EvergentServices treats responseCode "1" as success and otherwise maps failureMessage to
 * an error.
 */
package com.fendavel.sott.usermanagment.modelClasses.lastSubscription

import com.fendavel.sott.usermanagment.modelClasses.searchAccountv2.FailureMessageItem
import com.fendavel.sott.usermanagment.modelClasses.activeSubscription.AccountServiceMessageItem
import com.google.gson.annotations.SerializedName

data class GetLastSubscriptionsResponseMessage(

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("failureMessage")
	val failureMessage: List<FailureMessageItem>? = null,

	@SerializedName("AccountServiceMessage")
	val accountServiceMessage: AccountServiceMessageItem? = null,

	@SerializedName("responseCode")
	val responseCode: String? = null
)
