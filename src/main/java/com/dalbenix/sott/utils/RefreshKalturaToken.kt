/*
 * Renews the Kaltura session in steps. An anonymous login first stores a fresh anonymous KS. Only
 * when a user is logged in does it go on to start a user session with the device's ANDROID_ID and
 * store that KS under USER_KS. The caller's callback gets true only after the last needed step
 * stores its KS. Any service failure reaches the caller as onFailure with empty strings.
 */
package com.dalbenix.sott.utils

import android.content.Context
import android.provider.Settings
import com.kaltura.client.types.LoginSession
import com.kaltura.client.types.SessionInfo
import com.kaltura.client.utils.response.base.Response
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.networking.KalturaServices
import com.dalbenix.sott.utils.constants.SharedPrefConstants

object RefreshKalturaToken {

    /**
     * One KalturaServices instance serves both steps for the object's lifetime.
     */
    private var kalturaServices = KalturaServices()
    fun refreshKs(context: Context, refreshTokenRefreshCallBack: CommonApiCallback<Boolean>) {

        kalturaServices.anonymousLogin(context,object :
            CommonApiCallback<Response<LoginSession>> {
            override fun onStart() {
            }

            override fun onSuccess(t: Response<LoginSession>) {

                // A response with no results or no ks calls neither callback method, so the caller
                // gets no answer at all.
                t.results?.ks?.let {ks ->
                    SharedPrefHelper.getInstance().saveAnonymousKs(ks)
                    if (SharedPrefHelper.getInstance().userLoggedIn)
                        startSessionKaltura(context,refreshTokenRefreshCallBack)
                    else refreshTokenRefreshCallBack.onSuccess(true)
                }


            }

            override fun onFailure(code: String, message: String) {
                refreshTokenRefreshCallBack.onFailure("","")
            }
        })
    }

    private fun startSessionKaltura(context: Context, refreshTokenRefreshCallBack: CommonApiCallback<Boolean>) {

        val deviceId: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        kalturaServices.refreshStartSessionKs(deviceId, object :
            CommonApiCallback<Response<SessionInfo>> {
            override fun onSuccess(t: Response<SessionInfo>) {

                t.results?.ks?.let {
                    SharedPrefHelper.getInstance().saveAccessToken(SharedPrefConstants.USER_KS, it)
                    refreshTokenRefreshCallBack.onSuccess(true)
                }


            }

            override fun onStart() {
            }

            override fun onFailure(code: String, message: String) {
                refreshTokenRefreshCallBack.onFailure("", "")
            }
        })
    }
}
