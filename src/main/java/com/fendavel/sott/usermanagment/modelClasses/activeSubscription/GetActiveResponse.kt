/*
 * Gson model that maps the top-level GetActiveSubscriptionsResponseMessage JSON key to one
 * property, left null when absent.
 */
package com.fendavel.sott.usermanagment.modelClasses.activeSubscription

import com.google.gson.annotations.SerializedName

data class GetActiveResponse @JvmOverloads constructor(

	@field:SerializedName("GetActiveSubscriptionsResponseMessage")
	val getActiveSubscriptionsResponseMessage: GetActiveSubscriptionsResponseMessage? = null
)
