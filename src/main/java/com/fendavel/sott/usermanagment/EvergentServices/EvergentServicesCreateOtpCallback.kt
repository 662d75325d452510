/*
 * Receives the Retrofit reply to an OTP request and reports it to an EvergentCreateOtpCallBack.
 * Success needs a non-null body, a createOTPResponseMessage and a responseCode equal to "1" (case
 * ignored), and the body is then passed whole to onSuccess. Other codes go through
 * EvergentErrorHandling when a failureMessage exists, and all remaining cases share one generic
 * failure.
 */
package com.fendavel.sott.usermanagment.EvergentServices

import android.content.Context
import com.fendavel.sott.usermanagment.callBacks.EvergentCreateOtpCallBack
import com.fendavel.sott.usermanagment.modelClasses.createOtp.CreateOtpResponse
import com.fendavel.sott.usermanagment.utils.EvergentErrorHandling
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EvergentServicesCreateOtpCallback(private val evergentCallBack: EvergentCreateOtpCallBack, private val context: Context) : Callback<CreateOtpResponse> {
    override fun onFailure(call: Call<CreateOtpResponse>, t: Throwable) {
        // Transport and conversion errors reach this method, and only the fixed message is
        // reported.
        evergentCallBack.onFailure("Something Went Wrong", "")
    }

    override fun onResponse(call: Call<CreateOtpResponse>, response: Response<CreateOtpResponse>) {
        if (response.body() != null) {
            if (response.body()?.createOTPResponseMessage != null) {
                if (response.body()?.createOTPResponseMessage?.responseCode != null) {
                    // A code of "0", or any text other than "1", falls to the else branch even
                    // though the HTTP call itself succeeded.
                    if (response.body()?.createOTPResponseMessage?.responseCode.equals("1", true)) {
                        evergentCallBack.onSuccess(response.body()!!)
                    } else {
                        if (response.body()?.createOTPResponseMessage?.failureMessage != null) {
                            // The failureMessage and context are handed to EvergentErrorHandling,
                            // and its result supplies both arguments of onFailure.
                            val errorResopnseHandling = EvergentErrorHandling().getErrorMessage(response.body()?.createOTPResponseMessage?.failureMessage, context)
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
