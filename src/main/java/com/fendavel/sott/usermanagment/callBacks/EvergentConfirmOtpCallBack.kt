/*
 * Reports an OTP confirmation outcome: the parsed ConfirmOtpResponse on success, or an error
 * message and code.
 */
package com.fendavel.sott.usermanagment.callBacks

import com.fendavel.sott.usermanagment.modelClasses.confirmOtp.ConfirmOtpResponse

interface EvergentConfirmOtpCallBack {
    fun onSuccess(confirmOtpResponse: ConfirmOtpResponse)
    fun onFailure(errorMessage: String, errorCode :String)

}
