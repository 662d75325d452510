/*
 * Delivers a LoginResponse on success, or an error message and error code on failure.
 */
package com.fendavel.sott.usermanagment.callBacks

import com.fendavel.sott.usermanagment.modelClasses.login.LoginResponse

interface EvergentLoginUserCallback {
    fun onSuccess(createUserResponse: LoginResponse)
    fun onFailure(errorMessage: String ,errorCode :String)

}
