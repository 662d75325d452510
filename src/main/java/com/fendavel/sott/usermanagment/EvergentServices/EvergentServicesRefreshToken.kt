/*
 * Delivers the result of a token refresh request to an EvergentRefreshTokenCallBack. Retrofit
 * invokes onFailure for network or parsing errors and onResponse when a reply arrives. onResponse
 * descends through the body, refreshTokenResponseMessage and responseCode, returning early on
 * success or on a described failure. A described failure is translated by EvergentErrorHandling
 * with the held context. Every path in onResponse ends in exactly one callback invocation.
 */
package com.fendavel.sott.usermanagment.EvergentServices

import android.content.Context
import com.fendavel.sott.usermanagment.callBacks.EvergentRefreshTokenCallBack
import com.fendavel.sott.usermanagment.modelClasses.refreshToken.RefreshTokenResponse
import com.fendavel.sott.usermanagment.utils.EvergentErrorHandling
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EvergentServicesRefreshToken(private val evergentRefreshToken: EvergentRefreshTokenCallBack, private val context: Context) :
    Callback<RefreshTokenResponse> {

    override fun onFailure(call: Call<RefreshTokenResponse>, t: Throwable) {

        // Transport failures collapse to the same generic text used for malformed replies, with an
        // empty code.
        evergentRefreshToken.onFailure("Something Went Wrong","")
    }

    override fun onResponse(call: Call<RefreshTokenResponse>, response: Response<RefreshTokenResponse>) {

        if (response.body() != null) {
            if (response.body()?.refreshTokenResponseMessage != null) {
                if (response.body()?.refreshTokenResponseMessage?.responseCode != null) {
                    // responseCode is already known non-null here; the true flag makes the match
                    // case-insensitive, though "1" has no letters.
                    if (response.body()?.refreshTokenResponseMessage?.responseCode.equals(
                            "1",
                            true
                        )
                    ) {

                        // The full RefreshTokenResponse is passed on, not just the inner message,
                        // so the callback reads the token fields itself.
                        evergentRefreshToken.onSuccess(response.body()!!)
                        return
                    } else {
                        if (response.body()?.refreshTokenResponseMessage?.failureMessage != null) {
                            // failureMessage is passed as read from the body; the helper's result
                            // supplies the text and code sent on.
                            val errorObj = EvergentErrorHandling().getErrorMessage(response.body()?.refreshTokenResponseMessage?.failureMessage, context)
                            evergentRefreshToken.onFailure(errorObj.errorMessage,errorObj.errorCode)
                            return
                        }
                    }
                }
            }
        }
        // Fallback for a null body, wrapper or code, or for a non-"1" code whose failureMessage is
        // null.
        evergentRefreshToken.onFailure("Something Went Wrong","")

    }
}
