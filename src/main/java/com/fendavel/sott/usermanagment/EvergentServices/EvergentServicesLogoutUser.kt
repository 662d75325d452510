/*
 * Maps the outcome of a logout call onto an EvergentResponseCallBack typed to
 * LogoutExternalResponse. Retrofit calls onFailure when no usable HTTP exchange happened, and
 * onResponse otherwise. onResponse reads logOutUserResponseMessage from the body and reports
 * success only for a "1" response code. A failing code with a failureMessage is converted by
 * EvergentErrorHandling into a message and code. All remaining cases share one generic failure at
 * the end.
 */
package com.fendavel.sott.usermanagment.EvergentServices

import android.content.Context
import com.fendavel.sott.usermanagment.callBacks.EvergentResponseCallBack
import com.fendavel.sott.usermanagment.modelClasses.logout.LogoutExternalResponse
import com.fendavel.sott.usermanagment.utils.EvergentErrorHandling
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EvergentServicesLogoutUser( private val logoutCallback: EvergentResponseCallBack<LogoutExternalResponse>, private val context: Context) :
    Callback<LogoutExternalResponse> {
    /**
     * No detail from the throwable reaches the caller; the error code is the empty string.
     */
    override fun onFailure(call: Call<LogoutExternalResponse>, t: Throwable) {
        logoutCallback.onFailure("Something Went Wrong","")
    }

    override fun onResponse(call: Call<LogoutExternalResponse>, response: Response<LogoutExternalResponse>) {
        if (response.body() != null) {
            if (response.body()?.logOutUserResponseMessage != null) {
                if (response.body()?.logOutUserResponseMessage?.responseCode != null) {
                    // Case-insensitive match against "1"; a code such as "0" skips to the
                    // failureMessage check below.
                    if (response.body()?.logOutUserResponseMessage?.responseCode.equals(
                            "1",
                            true
                        )
                    ) {
                        logoutCallback.onSuccess(response.body()!!)
                        return
                    } else {
                        if (response.body()?.logOutUserResponseMessage?.failureMessage != null) {
                            // The context passed at construction is forwarded here, and the
                            // returned object supplies both errorMessage and errorCode to the
                            // callback.
                            val errorObj = EvergentErrorHandling().getErrorMessage(response.body()?.logOutUserResponseMessage?.failureMessage, context)
                            logoutCallback.onFailure(errorObj.errorMessage,errorObj.errorCode)
                            return
                        }
                    }
                }
            }
        }
        // Catches a missing body, wrapper or responseCode, and a non-success code that carries no
        // failureMessage.
        logoutCallback.onFailure("Something Went Wrong", "")
    }
}
