/*
 * Refreshes Evergent tokens through EvergentServices, stores the new access and refresh tokens
 * with SharedPrefHelper, then reports true to the caller's callback. Any service failure reaches
 * the caller as onFailure with two empty strings, so the original message and code are dropped.
 */
package com.dalbenix.sott.utils

import android.content.Context
import com.fendavel.sott.usermanagment.EvergentServices.EvergentServices
import com.fendavel.sott.usermanagment.callBacks.EvergentRefreshTokenCallBack
import com.fendavel.sott.usermanagment.modelClasses.refreshToken.RefreshTokenResponse
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.utils.constants.SharedPrefConstants

object EvergentRefreshToken {
    fun refreshToken(context: Context, refreshToken: String, commonApiCallback: CommonApiCallback<Boolean>){

        EvergentServices.getInstance().refreshToken(context,refreshToken,object : EvergentRefreshTokenCallBack{
            override fun onSuccess(createUserResponse: RefreshTokenResponse) {
                // The !! makes a response without a message or token throw before onSuccess is
                // reached; a missing refresh token throws after the access token has already been
                // saved.
                SharedPrefHelper.getInstance().saveAccessToken(SharedPrefConstants.EV_ACCESS_TOKEN, createUserResponse.refreshTokenResponseMessage?.accessToken!!)
                SharedPrefHelper.getInstance().saveAccessToken(SharedPrefConstants.EV_REFRESH_TOKEN, createUserResponse.refreshTokenResponseMessage?.refreshToken!!)
                commonApiCallback.onSuccess(true)
            }

            override fun onFailure(errorMessage: String, errorCode: String) {
                commonApiCallback.onFailure("","")
            }
        })
    }
}
