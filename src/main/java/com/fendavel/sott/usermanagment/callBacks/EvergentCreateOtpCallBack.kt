/*
 * Reports an OTP creation outcome: the parsed CreateOtpResponse on success, or an error message
 * and code.
 */
package com.fendavel.sott.usermanagment.callBacks

import com.fendavel.sott.usermanagment.modelClasses.createOtp.CreateOtpResponse

interface EvergentCreateOtpCallBack {
    fun onSuccess(createOtpResponse: CreateOtpResponse)
    fun onFailure(errorMessage: String, errorCode :String)

}
