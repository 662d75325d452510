/*
 * Handles the Retrofit result of confirming an OTP and reports it to an
 * EvergentConfirmOtpCallBack. onResponse reads confirmOTPResponseMessage from the body. A
 * responseCode of "1" hands the whole ConfirmOtpResponse to onSuccess, and any other code forwards
 * the server's failure reason. Every missing field falls back to the generic failure.
 */
package com.fendavel.sott.usermanagment.EvergentServices

import android.content.Context
import com.fendavel.sott.usermanagment.callBacks.EvergentConfirmOtpCallBack
import com.fendavel.sott.usermanagment.modelClasses.confirmOtp.ConfirmOtpResponse
import com.fendavel.sott.usermanagment.utils.EvergentErrorHandling
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EvergentServicesConfirmOtpCallback(private val evergentCallBack: EvergentConfirmOtpCallBack, private val context: Context) : Callback<ConfirmOtpResponse> {
    override fun onFailure(call: Call<ConfirmOtpResponse>, t: Throwable) {
        // The Throwable is not passed on, so the caller cannot tell a timeout from any other
        // transport error.
        evergentCallBack.onFailure("Something Went Wrong", "")
    }

    override fun onResponse(call: Call<ConfirmOtpResponse>, response: Response<ConfirmOtpResponse>) {
        // Retrofit delivers non-2xx replies with a null body, so they take the outer else.
        if (response.body() != null) {
            if (response.body()?.confirmOTPResponseMessage != null) {
                if (response.body()?.confirmOTPResponseMessage?.responseCode != null) {
                    if (response.body()?.confirmOTPResponseMessage?.responseCode.equals("1", true)) {
                        evergentCallBack.onSuccess(response.body()!!)
                    } else {
                        if (response.body()?.confirmOTPResponseMessage?.failureMessage != null) {
                            // The mapped errorCode from EvergentErrorHandling lets the caller tell
                            // server reasons apart, unlike the fixed fallbacks, which carry an
                            // empty code.
                            val errorResopnseHandling = EvergentErrorHandling().getErrorMessage(response.body()?.confirmOTPResponseMessage?.failureMessage, context)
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
