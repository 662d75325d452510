/*
 * Turns a Retrofit add-subscription reply into either onSuccess with the whole body or onFailure
 * with a message and code. onResponse checks the body, the response message and the responseCode
 * in turn. A missing level at any step ends in the same generic failure, and each path calls the
 * caller exactly once.
 */
package com.fendavel.sott.usermanagment.EvergentServices

import android.content.Context
import com.fendavel.sott.usermanagment.callBacks.EvergentResponseCallBack
import com.fendavel.sott.usermanagment.modelClasses.addSubscripton.AddSubscriptionResponse
import com.fendavel.sott.usermanagment.utils.EvergentErrorHandling
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EvergentServicesAddSubscriptionCallback(private val evergentCallBack: EvergentResponseCallBack<AddSubscriptionResponse>, private val context: Context) : Callback<AddSubscriptionResponse> {
    override fun onFailure(call: Call<AddSubscriptionResponse>, t: Throwable) {
        // The Throwable is dropped, so the caller gets only the generic message and an empty code.
        evergentCallBack.onFailure("Something Went Wrong", "")
    }

    override fun onResponse(call: Call<AddSubscriptionResponse>, response: Response<AddSubscriptionResponse>) {
        // Retrofit gives a null body for a non-2xx status, so such replies land in the outer else.
        if (response.body() != null) {
            if (response.body()?.addSubscriptionResponseMessage != null) {
                if (response.body()?.addSubscriptionResponseMessage?.responseCode != null) {
                    // Success follows responseCode, not the HTTP status: "1" (case ignored)
                    // succeeds, and anything else, such as "0", is a failure.
                    if (response.body()?.addSubscriptionResponseMessage?.responseCode.equals("1", true)) {
                        evergentCallBack.onSuccess(response.body()!!)
                    } else {
                        if (response.body()?.addSubscriptionResponseMessage?.failureMessage != null) {
                            val errorResopnseHandling = EvergentErrorHandling().getErrorMessage(response.body()?.addSubscriptionResponseMessage?.failureMessage, context)

                            evergentCallBack.onFailure(errorResopnseHandling.errorMessage, errorResopnseHandling.errorCode)
                        } else {
                            evergentCallBack.onFailure("Something Went Wrong", "")
                        }
                    }
                } else {
                    evergentCallBack.onFailure("Something Went Wrong", "")
                }
            } else {
                evergentCallBack.onFailure("Something Went Wrong", "")
            }
        } else {
            evergentCallBack.onFailure("Something Went Wrong", "")
        }
    }
}
