/*
 * Gson wrapper for the GetLastSubscriptionsResponseMessage key; SerializedName is needed because
 * the key starts uppercase, unlike the field.
 */
package com.fendavel.sott.usermanagment.modelClasses.lastSubscription

import com.google.gson.annotations.SerializedName

data class LastSubscriptionResponse(
    @SerializedName("GetLastSubscriptionsResponseMessage")
    val getLastSubscriptionsResponseMessage: GetLastSubscriptionsResponseMessage? = null
)
