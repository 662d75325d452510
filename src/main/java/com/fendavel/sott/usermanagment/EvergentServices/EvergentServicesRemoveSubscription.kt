/*
 * Relays the outcome of a remove-subscription request to an EvergentResponseCallBack typed to
 * RemoveSubscriptionResponse, held in the field evergentRefreshToken. Retrofit routes transport
 * errors to onFailure and replies to onResponse. onResponse requires a body, a
 * removeSubscriptionResponseMessage and a non-null responseCode. Only a code of "1" reaches
 * onSuccess. A different code with a failureMessage is translated by EvergentErrorHandling, and
 * all other cases end in the generic failure line.
 */
package com.fendavel.sott.usermanagment.EvergentServices

import android.content.Context
import com.fendavel.sott.usermanagment.callBacks.EvergentResponseCallBack
import com.fendavel.sott.usermanagment.modelClasses.removeSubscription.RemoveSubscriptionResponse
import com.fendavel.sott.usermanagment.utils.EvergentErrorHandling
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EvergentServicesRemoveSubscription(private val evergentRefreshToken: EvergentResponseCallBack<RemoveSubscriptionResponse>, private val context: Context) :
    Callback<RemoveSubscriptionResponse> {
    override fun onFailure(call: Call<RemoveSubscriptionResponse>, t: Throwable) {
        // The same generic text and empty code are used as for a malformed reply, so callers
        // cannot tell the two apart.
        evergentRefreshToken.onFailure("Something Went Wrong","")

    }

    override fun onResponse(call: Call<RemoveSubscriptionResponse>, response: Response<RemoveSubscriptionResponse>) {

        if (response.body() != null) {
            if (response.body()?.removeSubscriptionResponseMessage != null) {
                if (response.body()?.removeSubscriptionResponseMessage?.responseCode != null) {
                    // Matching ignores case; any code other than "1", e.g. "0", tries the
                    // failureMessage path next.
                    if (response.body()?.removeSubscriptionResponseMessage?.responseCode.equals(
                            "1",
                            true
                        )
                    ) {
                        // The complete response object is handed over after the body was confirmed
                        // non-null above.
                        evergentRefreshToken.onSuccess(response.body()!!)
                        return
                    } else {
                        if (response.body()?.removeSubscriptionResponseMessage?.failureMessage != null) {
                            // The context is needed by the error helper, whose result gives the
                            // message and code reported here.
                            val errorObj = EvergentErrorHandling().getErrorMessage(response.body()?.removeSubscriptionResponseMessage?.failureMessage, context)
                            evergentRefreshToken.onFailure(errorObj.errorMessage,errorObj.errorCode)
                            return
                        }
                    }
                }
            }
        }
        // Runs when the body, wrapper or code is null, or when a failing code has no
        // failureMessage.
        evergentRefreshToken.onFailure("Something Went Wrong", "")
    }
}
