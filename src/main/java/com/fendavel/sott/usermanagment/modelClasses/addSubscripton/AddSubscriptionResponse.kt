/*
 * Gson model that maps the top-level AddSubscriptionResponseMessage JSON key to one property, null
 * when absent.
 */
package com.fendavel.sott.usermanagment.modelClasses.addSubscripton

import com.google.gson.annotations.SerializedName

data class AddSubscriptionResponse @JvmOverloads constructor(

	@field:SerializedName("AddSubscriptionResponseMessage")
	val addSubscriptionResponseMessage: AddSubscriptionResponseMessage? = null
)
