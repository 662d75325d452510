/*
 * Turns the Retrofit result of the active-subscriptions request into exactly one onSuccess or
 * onFailure call on an EvergentResponseCallBack<GetActiveResponse>. It checks the body, then
 * getActiveSubscriptionsResponseMessage, then its responseCode, and reports success only when that
 * code equals "1". A non-success code with a failureMessage is mapped through
 * EvergentErrorHandling with the context. Every other case reports the generic message with an
 * empty code.
 */
package com.fendavel.sott.usermanagment.EvergentServices

import android.content.Context
import com.fendavel.sott.usermanagment.callBacks.EvergentResponseCallBack
import com.fendavel.sott.usermanagment.modelClasses.activeSubscription.GetActiveResponse
import com.fendavel.sott.usermanagment.utils.EvergentErrorHandling
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetActiveSubscriptionCallbackHandler(
    private val evergentGetDeviceCallback: EvergentResponseCallBack<GetActiveResponse>,
    private val context: Context
) : Callback<GetActiveResponse> {

    /**
     * The Throwable is ignored, so timeouts, lost connections and parse errors all look the same
     * to the caller.
     */
    override fun onFailure(call: Call<GetActiveResponse>, t: Throwable) {
        evergentGetDeviceCallback.onFailure("Something Went Wrong", "")
    }

    override fun onResponse(
        call: Call<GetActiveResponse>,
        response: Response<GetActiveResponse>
    ) {
        // body() is read again at each level instead of being kept in a local. Retrofit returns
        // the same converted object each time, so the later !! operators rely on these checks.
        if (response.body() != null) {
            if (response.body()?.getActiveSubscriptionsResponseMessage != null) {
                if (response.body()?.getActiveSubscriptionsResponseMessage!!.responseCode != null) {
                    // A responseCode such as "0" or any other non-"1" value falls to the failure
                    // branch below.
                    if (response.body()?.getActiveSubscriptionsResponseMessage!!.responseCode.equals(
                            "1",
                            ignoreCase = true
                        )
                    ) {
                        evergentGetDeviceCallback.onSuccess(response.body()!!)
                    } else {
                        // Only failureMessage is looked at here. Its translated errorMessage and
                        // errorCode reach evergentGetDeviceCallback as given.
                        if (response.body()
                                ?.getActiveSubscriptionsResponseMessage!!.failureMessage != null
                        ) {
                            val errorModel = EvergentErrorHandling().getErrorMessage(
                                response.body()!!.getActiveSubscriptionsResponseMessage?.failureMessage,
                                context
                            )
                            evergentGetDeviceCallback.onFailure(
                                errorModel.errorMessage,
                                errorModel.errorCode
                            )
                        } else {
                            evergentGetDeviceCallback.onFailure("Something Went Wrong", "")
                        }
                    }
                } else {
                    // A message that has no responseCode is reported like a missing body.
                    evergentGetDeviceCallback.onFailure("Something Went Wrong", "")
                }
            } else {
                evergentGetDeviceCallback.onFailure("Something Went Wrong", "")
            }

        } else {
            evergentGetDeviceCallback.onFailure("Something Went Wrong", "")
        }
            }
}
