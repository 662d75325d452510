/*
 * Checks a credential-verification reply from Retrofit and reports it through
 * EvergentResponseCallBack. The payload sits in checkCredentialsResponseMessage, and only a
 * responseCode of "1" counts as success, with the full body going to onSuccess. Any gap in the
 * nesting, or a network error, gives the fixed "Something Went Wrong" failure instead.
 */
package com.fendavel.sott.usermanagment.EvergentServices

import android.content.Context
import com.fendavel.sott.usermanagment.callBacks.EvergentResponseCallBack
import com.fendavel.sott.usermanagment.modelClasses.checkCredential.CheckCredentialResponse
import com.fendavel.sott.usermanagment.utils.EvergentErrorHandling
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EvergentServicesCheckCredentialCallback(private val evergentCallBack: EvergentResponseCallBack<CheckCredentialResponse>, private val context: Context) : Callback<CheckCredentialResponse> {
    override fun onFailure(call: Call<CheckCredentialResponse>, t: Throwable) {
        // Network and response-conversion errors end here without their cause reaching the caller.
        evergentCallBack.onFailure("Something Went Wrong", "")
    }

    override fun onResponse(call: Call<CheckCredentialResponse>, response: Response<CheckCredentialResponse>) {
        if (response.body() != null) {
            if (response.body()?.checkCredentialsResponseMessage != null) {
                if (response.body()?.checkCredentialsResponseMessage?.responseCode != null) {
                    // For example, responseCode "1" leads to onSuccess, while "0" or "2" goes to
                    // the failure branch below.
                    if (response.body()?.checkCredentialsResponseMessage?.responseCode.equals("1", true)) {
                        evergentCallBack.onSuccess(response.body()!!)
                    } else {
                        if (response.body()?.checkCredentialsResponseMessage?.failureMessage != null) {
                            // Only this branch passes a server-supplied reason on, after
                            // EvergentErrorHandling maps it with the context.
                            val errorResopnseHandling = EvergentErrorHandling().getErrorMessage(response.body()?.checkCredentialsResponseMessage?.failureMessage, context)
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
