/*
 * Maps a Retrofit change-password reply onto EvergentResponseCallBack and calls onSuccess only
 * when the nested changePasswordResponseMessage carries responseCode "1". Every other outcome
 * reports failure: a transport error, a missing body, a missing message or a missing code. The
 * server's own failureMessage is used only when the code is present but is not "1".
 */
package com.fendavel.sott.usermanagment.EvergentServices

import android.content.Context
import com.fendavel.sott.usermanagment.callBacks.EvergentResponseCallBack
import com.fendavel.sott.usermanagment.modelClasses.changePassword.ChangePasswordResponse
import com.fendavel.sott.usermanagment.utils.EvergentErrorHandling
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EvergentServicesChangePasswordCallback(private val evergentCallBack: EvergentResponseCallBack<ChangePasswordResponse>, private val context: Context) : Callback<ChangePasswordResponse> {
    override fun onFailure(call: Call<ChangePasswordResponse>, t: Throwable) {
        evergentCallBack.onFailure("Something Went Wrong", "")
    }

    override fun onResponse(call: Call<ChangePasswordResponse>, response: Response<ChangePasswordResponse>) {
        // A null body here also covers non-2xx HTTP replies, since Retrofit keeps their payload in
        // errorBody instead.
        if (response.body() != null) {
            if (response.body()?.changePasswordResponseMessage != null) {
                if (response.body()?.changePasswordResponseMessage?.responseCode != null) {
                    // The match ignores case. body() keeps returning the same object, so the !!
                    // after the null check cannot throw.
                    if (response.body()?.changePasswordResponseMessage?.responseCode.equals("1", true)) {
                        evergentCallBack.onSuccess(response.body()!!)
                    } else {
                        if (response.body()?.changePasswordResponseMessage?.failureMessage != null) {
                            // EvergentErrorHandling turns the raw failureMessage into the
                            // errorMessage and errorCode that the caller receives.
                            val errorResopnseHandling = EvergentErrorHandling().getErrorMessage(response.body()?.changePasswordResponseMessage?.failureMessage, context)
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
