/*
 * Gson reads a subscription removal reply from its single top-level key, leaving null when that
 * key is absent.
 */
package com.fendavel.sott.usermanagment.modelClasses.removeSubscription

import com.google.gson.annotations.SerializedName

data class RemoveSubscriptionResponse(

	@SerializedName("RemoveSubscriptionResponseMessage")
	val removeSubscriptionResponseMessage: RemoveSubscriptionResponseMessage? = null
)
