/*
 * Each public method builds the request body for one account-service call, creates a Retrofit API
 * from EvergentNetworkClass and enqueues the call asynchronously, with a handler that reports back
 * through the caller's callback. When no API can be created, onFailure is called at once with a
 * generic message and an empty code. All callers share one instance through getInstance. The class
 * keeps no state, and a new API proxy is built for every call.
 */
package com.fendavel.sott.usermanagment.EvergentServices

import android.content.Context
import com.fendavel.sott.usermanagment.callBacks.EvergentCommonApiCallBack
import com.fendavel.sott.usermanagment.callBacks.EvergentGetContactCallback
import com.fendavel.sott.usermanagment.callBacks.EvergentGetDeviceCallback
import com.fendavel.sott.usermanagment.callBacks.EvergentRefreshTokenCallBack
import com.fendavel.sott.usermanagment.callBacks.EvergentResponseCallBack
import com.fendavel.sott.usermanagment.modelClasses.activeSubscription.GetActiveResponse
import com.fendavel.sott.usermanagment.modelClasses.connectTv.GenerateTokenResponseModel
import com.fendavel.sott.usermanagment.modelClasses.lastSubscription.LastSubscriptionResponse
import com.fendavel.sott.usermanagment.modelClasses.logout.LogoutExternalResponse
import com.fendavel.sott.usermanagment.networkManager.retrofit.EvergentApi
import com.fendavel.sott.usermanagment.networkManager.retrofit.EvergentNetworkClass
import com.fendavel.sott.usermanagment.networkManager.retrofit.requests.ActiveSubscriptionsRequest
import com.fendavel.sott.usermanagment.networkManager.retrofit.requests.GenerateDeviceActivationCodeRequest
import com.fendavel.sott.usermanagment.networkManager.retrofit.requests.LogOutUserRequest
import com.fendavel.sott.usermanagment.networkManager.retrofit.requests.RefreshTokenRequest
import com.fendavel.sott.usermanagment.networkManager.retrofit.requests.TokenRequest
import com.fendavel.sott.usermanagment.utils.EvergentErrorHandling
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Account-service facade: each call goes out through the configured client and its reply is turned
 * into one onSuccess or onFailure by the matching handler.
 */
class EvergentServices {

    /**
     * A new network object and proxy are made on each call; a null client gives null, which the
     * callers treat as not configured.
     */
    private fun api(): EvergentApi? = EvergentNetworkClass().getClient()?.create(EvergentApi::class.java)

    /**
     * The body shape shared by the token-only calls: contact, devices and last subscription.
     */
    private fun token(accessToken: String?) = TokenRequest(TokenRequest.TokenMessage(accessToken))

    /**
     * Uses the same text and empty code that getLastSubscripton sends when the network call fails.
     */
    private fun notConfigured(onFailure: (String, String) -> Unit) = onFailure("Something Went Wrong", "")

    fun generateConnectedDeviceToken(
        context: Context, deviceType: String, serialNo: String?, deviceName: String?, modelNo: String?, os: String,
        isNewCode: Boolean, callBack: EvergentCommonApiCallBack<GenerateTokenResponseModel>
    ) {
        val request = GenerateDeviceActivationCodeRequest(
            GenerateDeviceActivationCodeRequest.DeviceMessage(deviceType, serialNo, deviceName, modelNo, os, isNewCode)
        )
        // The elvis branch runs only when api() is null: enqueue returns Unit, so once a call is
        // enqueued the chain is non-null.
        api()?.generateDeviceActivationCode(request)?.enqueue(GenerateTokenCallbackHandler(callBack, context))
            ?: notConfigured(callBack::onFailure)
    }

    fun getContact(context: Context, accessToken: String?, callBack: EvergentGetContactCallback) {
        api()?.getContact(token(accessToken))?.enqueue(GetContactCallbackHandler(callBack, context))
            ?: notConfigured(callBack::onFailure)
    }

    fun getDevice(context: Context, accessToken: String?, callBack: EvergentGetDeviceCallback) {
        api()?.getAccountDevices(token(accessToken))?.enqueue(GetDeviceCallbackHandler(callBack, context))
            ?: notConfigured(callBack::onFailure)
    }

    fun logoutUser(
        context: Context, userKs: String?, accessToken: String?, callBack: EvergentResponseCallBack<LogoutExternalResponse>
    ) {
        // The body carries both the access token and userKs.
        api()?.logOutUser(LogOutUserRequest(LogOutUserRequest.KsMessage(accessToken, userKs)))
            ?.enqueue(EvergentServicesLogoutUser(callBack, context)) ?: notConfigured(callBack::onFailure)
    }

    fun getActiveSubscripton(
        context: Context, accessToken: String?, requestType: String, callBack: EvergentResponseCallBack<GetActiveResponse>
    ) {
        api()?.getActiveSubscriptions(
            ActiveSubscriptionsRequest(ActiveSubscriptionsRequest.RequestTypeMessage(accessToken, requestType))
        )?.enqueue(GetActiveSubscriptionCallbackHandler(callBack, context)) ?: notConfigured(callBack::onFailure)
    }

    fun getLastSubscripton(
        context: Context, accessToken: String?, callBack: EvergentResponseCallBack<LastSubscriptionResponse>
    ) {
        api()?.getLastSubscriptions(token(accessToken))?.enqueue(object : Callback<LastSubscriptionResponse> {
            override fun onResponse(call: Call<LastSubscriptionResponse>, response: Response<LastSubscriptionResponse>) {
                // Retrofit gives a null body for error statuses, which leaves message null and
                // leads to the generic failure.
                val message = response.body()?.getLastSubscriptionsResponseMessage
                when {
                    // responseCode "1", in any case, means success; equals on a null receiver is
                    // false here, so a null message never reaches the !!.
                    message?.responseCode.equals("1", true) -> callBack.onSuccess(response.body()!!)
                    // A non-null failureMessage means message is non-null, so the list goes to the
                    // shared error mapper, which gives the text and code passed to onFailure.
                    message?.failureMessage != null -> {
                        val error = EvergentErrorHandling().getErrorMessage(message.failureMessage, context)
                        callBack.onFailure(error.errorMessage, error.errorCode)
                    }
                    else -> callBack.onFailure("Something Went Wrong", "")
                }
            }

            // Connection and parsing errors end here with the generic message.
            override fun onFailure(call: Call<LastSubscriptionResponse>, t: Throwable) {
                callBack.onFailure("Something Went Wrong", "")
            }
        }) ?: notConfigured(callBack::onFailure)
    }

    fun refreshToken(context: Context, refreshToken: String, callBack: EvergentRefreshTokenCallBack) {
        api()?.refreshToken(RefreshTokenRequest(RefreshTokenRequest.TokenMessage(refreshToken)))
            ?.enqueue(EvergentServicesRefreshToken(callBack, context)) ?: notConfigured(callBack::onFailure)
    }

    companion object {
        /**
         * Created together with the companion object; every caller of getInstance gets this one.
         */
        private val instance = EvergentServices()

        @JvmStatic
        fun getInstance(): EvergentServices = instance
    }
}
