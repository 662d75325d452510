/*
 * Builds Kaltura OTT clients and queues user, anonymous-login and app-token requests on the
 * executor queue exposed by the companion object. Every client takes its endpoint from the stored
 * DMS response's REST gateway, falling back to the tv.ott.url system property or a built-in
 * default. The clients differ in the KS they carry: the user or anonymous KS, the anonymous KS
 * alone, or none for anonymous login. Results arrive later in each request's completion block,
 * which writes to SharedPrefHelper, posts to LiveData or calls a CommonApiCallback.
 * kalturaAddToken stores a token and its id in the helper, and refreshStartSessionKs sends an id
 * and hash read from that same helper.
 */
package com.dalbenix.sott.networking

import android.content.Context
import android.provider.Settings
import androidx.lifecycle.MutableLiveData
import com.kaltura.client.APIOkRequestsExecutor
import com.kaltura.client.Client
import com.kaltura.client.Configuration
import com.kaltura.client.RequestQueue
import com.kaltura.client.services.AppTokenService
import com.kaltura.client.services.OttUserService
import com.kaltura.client.types.AppToken
import com.kaltura.client.types.LoginSession
import com.kaltura.client.types.OTTUser
import com.kaltura.client.types.SessionInfo
import com.kaltura.client.utils.response.OnCompletion
import com.kaltura.client.utils.response.base.Response
import com.dalbenix.sott.base.CommonApiResponse
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.SharedPrefConstants

class KalturaServices {

    companion object {
        /**
         * All requests in this class are queued through this getter.
         */
        fun getRequestQueue(): RequestQueue = APIOkRequestsExecutor.getExecutor()

        // Kotlin callers read the queue as a property.
        val requestQueue: RequestQueue @JvmName("requestQueueProperty") get() = getRequestQueue()
    }

    private fun clientSetupKs(): Client {

        // The !! throws if no DMS response has been stored, so it must be loaded before any
        // request here is built.
        val dmsResponseModel = SharedPrefHelper.getInstance().dmsResponse!!

        val config = Configuration()
        config.connectTimeout = 30000


        // If params, gateways or restGW is null, the fallback endpoint is used.
        if (dmsResponseModel.params?.gateways?.restGW != null) {
            config.endpoint = dmsResponseModel.params?.gateways?.restGW
        } else {
            config.endpoint = System.getProperty("tv.ott.url", "https://api.frp1.ott.kaltura.com/")
        }

        val mClient = Client(config)
        mClient.language = "en"
        // Signed-in users get the USER_KS access token and everyone else gets the anonymous KS, so
        // one builder serves both states.
        mClient.ks = if (SharedPrefHelper.getInstance().userLoggedIn)
            SharedPrefHelper.getInstance().getAccessToken(SharedPrefConstants.USER_KS)
        else
            SharedPrefHelper.getInstance().anonymousKs


        return mClient
    }


    /**
     * Uses the same endpoint setup as clientSetupKs, but always attaches the anonymous KS,
     * whatever the stored login state.
     */
    private fun startSessionClient(): Client {

        val dmsResponseModel = SharedPrefHelper.getInstance().dmsResponse!!

        val config = Configuration()
        config.connectTimeout = 30000


        if (dmsResponseModel.params?.gateways?.restGW != null) {
            config.endpoint = dmsResponseModel.params?.gateways?.restGW
        } else {
            config.endpoint = System.getProperty("tv.ott.url", "https://api.frp1.ott.kaltura.com/")
        }

        val mClient = Client(config)
        mClient.language = "en"
        mClient.ks = SharedPrefHelper.getInstance().anonymousKs

        return mClient
    }

    /**
     * Requests a new SHA256 app token with the common expiry date. On success the token and its id
     * go into SharedPrefHelper, and refreshStartSessionKs later sends the helper's refresh token
     * id and hashes its refresh token.
     */
    fun kalturaAddToken() {
        try {
            var expDate = AppCommonMethod.getTokenExpiryDate()
            val appToken = AppToken()
            appToken.expiry(expDate.toString())
            appToken.sessionDuration("1814400")
            appToken.hashType("SHA256")
            val request =
                AppTokenService.add(appToken).setCompletion(OnCompletion<Response<AppToken>> { result ->
                    if (result.isSuccess) {
                        SharedPrefHelper.getInstance().saveKalturaRefreshToken((result.results as AppToken).token)
                        SharedPrefHelper.getInstance().setKalturaRefreshTokenId((result.results as AppToken).id)
                    } else {
                        LogUtils.e("", "")
                    }

                })
            // Any exception while building or queueing is caught and logged, including a missing
            // DMS response, so the caller gets no failure signal.
            getRequestQueue().queue(request.build(clientSetupKs()))

        } catch (e: Exception) {
            LogUtils.e("KalturaServices", e.toString())
        }

    }


    /** Stores the OTT user of the signed-in session (USER_KS), whom the profile screen shows. */
    fun kalturaGetUser() {
        // clientSetupKs falls back to the anonymous KS when no user is signed in, so the user
        // fetched then belongs to that session. Failed responses are dropped without logging.
        getRequestQueue().queue(OttUserService.get().setCompletion(OnCompletion<Response<OTTUser>> { result ->
            if (result.isSuccess) SharedPrefHelper.getInstance().saveUserKal(result.results)
        }).build(clientSetupKs()))
    }

    /**
     * Returns the LiveData at once in the loading state. The completion later posts either success
     * or an error that wraps the same response.
     */
    fun callanonymousLogin(context: Context): MutableLiveData<CommonApiResponse<Response<LoginSession>>> {


        val mutableLiveData = MutableLiveData<CommonApiResponse<Response<LoginSession>>>()
        // postValue can be called from any thread, so both this call and the completion block can
        // post to the same LiveData.
        mutableLiveData.postValue(CommonApiResponse.loading(null))

        val dmsResponseModel = SharedPrefHelper.getInstance().dmsResponse!!

        val config = Configuration()
        config.connectTimeout = 30000
        if (dmsResponseModel.params?.gateways?.restGW != null) {
            config.endpoint = dmsResponseModel.params?.gateways?.restGW
        } else {
            config.endpoint = System.getProperty("tv.ott.url", "https://api.frp1.ott.kaltura.com/")
        }

        // Unlike the other clients, this one sets no KS and no language.
        val mClient = Client(config)


        // The device's ANDROID_ID is passed as the udid argument of the anonymous login.
        val request =
            OttUserService.anonymousLogin(
                5031,
                Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            ).setCompletion(OnCompletion<Response<LoginSession>> { response ->
                if (response.isSuccess) {
                    mutableLiveData.postValue(CommonApiResponse.success(response))

                } else {
                    mutableLiveData.postValue(CommonApiResponse.error("Error", response))
                }

            })
        KalturaServices.getRequestQueue().queue(request.build(mClient))
        return mutableLiveData
    }

    /**
     * Callback form of callanonymousLogin with the same client and request. On failure, onFailure
     * gets empty strings and the response is not passed on.
     */
    fun anonymousLogin(
        context: Context,
        commonApiCallback: CommonApiCallback<Response<LoginSession>>
    ) {

        this.let {
            val dmsResponseModel = SharedPrefHelper.getInstance().dmsResponse!!

            val config = Configuration()
            config.connectTimeout = 30000
            if (dmsResponseModel.params?.gateways?.restGW != null) {
                config.endpoint = dmsResponseModel.params?.gateways?.restGW
            } else {
                config.endpoint = System.getProperty("tv.ott.url", "https://api.frp1.ott.kaltura.com/")
            }

            val mClient = Client(config)


            val request = OttUserService.anonymousLogin(
                5031,
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            )
                .setCompletion(OnCompletion<Response<LoginSession>> { response ->
                    if (response.isSuccess) {
                        commonApiCallback.onSuccess(response)
                    } else {
                        commonApiCallback.onFailure("", "")
                    }
                })

            getRequestQueue().queue(request.build(mClient))

        }
    }

    fun refreshStartSessionKs(
        deviceId: String,
        commonApiCallback: CommonApiCallback<Response<SessionInfo>>
    ) {
        val cpCustomerID =
            SharedPrefHelper.getInstance().user?.getContactResponseMessage?.cpCustomerID
        val misCustomerID = cpCustomerID.toString()
        val userUdid = SharedPrefHelper.getInstance().userUDID

        // Sends the stored refresh token id and hash with an empty user id, the common expiry and
        // the stored UDID. The request runs on a client that holds the anonymous KS.
        val expDate = AppCommonMethod.getTokenExpiryDate()
        // The session hash is built from the anonymous KS followed by the stored refresh token
        val request = AppTokenService.startSession(
            SharedPrefHelper.getInstance().kalturaRefreshTokenId,
            AppCommonMethod.getKeyHash(SharedPrefHelper.getInstance().anonymousKs + SharedPrefHelper.getInstance().kalturaRefreshToken),
            "",
            expDate, userUdid
        ).setCompletion(OnCompletion<Response<SessionInfo>> { result ->
            if (result.isSuccess) {
                commonApiCallback.onSuccess(result)
            } else {
                commonApiCallback.onFailure("", "")
            }

        })
        // The result is delivered only through commonApiCallback. On failure, onFailure gets empty
        // strings.
        getRequestQueue().queue(request.build(startSessionClient()))
    }
}
