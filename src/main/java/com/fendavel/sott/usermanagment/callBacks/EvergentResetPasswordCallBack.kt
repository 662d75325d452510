/*
 * Reports a password reset outcome: the ResetPasswordResponse on success, otherwise an error
 * message and code.
 */
package com.fendavel.sott.usermanagment.callBacks

import com.fendavel.sott.usermanagment.modelClasses.resetPassword.ResetPasswordResponse

interface EvergentResetPasswordCallBack {
    fun onSuccess(resetPasswordResponse: ResetPasswordResponse)
    fun onFailure(errorMessage: String, errorCode :String)

}
