/*
 * Delivers a RefreshTokenResponse on success, or an error message and an error code on failure.
 */
package com.fendavel.sott.usermanagment.callBacks

import com.fendavel.sott.usermanagment.modelClasses.refreshToken.RefreshTokenResponse

interface EvergentRefreshTokenCallBack {
    fun onSuccess(createUserResponse: RefreshTokenResponse)
    fun onFailure(errorMessage: String, errorCode :String)
}
