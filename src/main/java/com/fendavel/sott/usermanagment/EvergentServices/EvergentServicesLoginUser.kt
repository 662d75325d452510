/*
 * Turns a Retrofit reply to the login request into one call on an EvergentLoginUserCallback.
 * Transport errors reach onFailure. onResponse checks, in order, the body, its
 * getOAuthAccessTokenv2ResponseMessage wrapper and that wrapper's responseCode. A code equal to
 * "1" hands the whole body to onSuccess. Any other code that has a failureMessage goes through
 * EvergentErrorHandling with the stored context. Every other shape ends in a generic failure.
 */
package com.fendavel.sott.usermanagment.EvergentServices

import android.content.Context
import com.fendavel.sott.usermanagment.callBacks.EvergentLoginUserCallback
import com.fendavel.sott.usermanagment.modelClasses.login.LoginResponse
import com.fendavel.sott.usermanagment.utils.EvergentErrorHandling
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EvergentServicesLoginUser(private val loginUserCallback: EvergentLoginUserCallback,private val context: Context) :
    Callback<LoginResponse> {
    /**
     * The throwable is dropped, so callers see only the generic text and an empty error code,
     * whatever the cause.
     */
    override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
        loginUserCallback.onFailure("Something Went Wrong","")
    }

    override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
        if (response.body() != null) {
            if (response.body()?.getOAuthAccessTokenv2ResponseMessage != null) {
                if (response.body()?.getOAuthAccessTokenv2ResponseMessage?.responseCode != null) {
                    // The comparison ignores case, so only the string "1" counts as success; "0",
                    // "2" or "" fall into the else branch.
                    if (response.body()?.getOAuthAccessTokenv2ResponseMessage?.responseCode.equals(
                            "1",
                            true
                        )
                    ) {
                        // The non-null assertion holds because the first check already saw a
                        // non-null body.
                        loginUserCallback.onSuccess(response.body()!!)
                        return
                    } else {
                        if (response.body()?.getOAuthAccessTokenv2ResponseMessage?.failureMessage != null) {
                            val errorObj = EvergentErrorHandling().getErrorMessage(response.body()?.getOAuthAccessTokenv2ResponseMessage?.failureMessage,context)
                            loginUserCallback.onFailure(errorObj.errorMessage,errorObj.errorCode)
                            return
                        }
                    }
                }
            }
        }
        // Reached on a null body, wrapper or code, or on a non-"1" code with no failureMessage;
        // every other path returns first, so one callback fires per reply.
        loginUserCallback.onFailure("Something Went Wrong","")
    }
}
