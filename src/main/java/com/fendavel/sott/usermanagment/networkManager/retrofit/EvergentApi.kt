/*
 * Retrofit interface of the account service: each method is a POST whose body is the given request
 * object, serialized by the client's converter, and whose reply is parsed into the named response
 * model. The paths have no leading slash, so they are appended to the base URL's path. Calls come
 * back unstarted, and EvergentServices enqueues them.
 */
package com.fendavel.sott.usermanagment.networkManager.retrofit

import com.fendavel.sott.usermanagment.modelClasses.activeSubscription.GetActiveResponse
import com.fendavel.sott.usermanagment.modelClasses.connectTv.GenerateTokenResponseModel
import com.fendavel.sott.usermanagment.modelClasses.getContact.GetContactResponse
import com.fendavel.sott.usermanagment.modelClasses.getDevice.GetDevicesResponse
import com.fendavel.sott.usermanagment.modelClasses.lastSubscription.LastSubscriptionResponse
import com.fendavel.sott.usermanagment.modelClasses.logout.LogoutExternalResponse
import com.fendavel.sott.usermanagment.modelClasses.refreshToken.RefreshTokenResponse
import com.fendavel.sott.usermanagment.networkManager.retrofit.requests.ActiveSubscriptionsRequest
import com.fendavel.sott.usermanagment.networkManager.retrofit.requests.GenerateDeviceActivationCodeRequest
import com.fendavel.sott.usermanagment.networkManager.retrofit.requests.LogOutUserRequest
import com.fendavel.sott.usermanagment.networkManager.retrofit.requests.RefreshTokenRequest
import com.fendavel.sott.usermanagment.networkManager.retrofit.requests.TokenRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The account-service calls the app makes; the access token in the request names the account. */
interface EvergentApi {

    /**
     * Sends the device details; the reply wraps the activation code and tokens.
     */
    @POST("generateDeviceActivationCode")
    fun generateDeviceActivationCode(@Body request: GenerateDeviceActivationCodeRequest): Call<GenerateTokenResponseModel>

    /**
     * Takes a token-only body, the same as getAccountDevices and getLastSubscriptions.
     */
    @POST("getContact")
    fun getContact(@Body request: TokenRequest): Call<GetContactResponse>

    @POST("getAccountDevices")
    fun getAccountDevices(@Body request: TokenRequest): Call<GetDevicesResponse>

    /**
     * The body carries the access token and userKs together.
     */
    @POST("logOutUser")
    fun logOutUser(@Body request: LogOutUserRequest): Call<LogoutExternalResponse>

    @POST("getActiveSubscriptions")
    fun getActiveSubscriptions(@Body request: ActiveSubscriptionsRequest): Call<GetActiveResponse>

    @POST("getLastSubscriptions")
    fun getLastSubscriptions(@Body request: TokenRequest): Call<LastSubscriptionResponse>

    /**
     * Sends the refresh token alone; the reply's message model holds new access and refresh
     * tokens.
     */
    @POST("refreshToken")
    fun refreshToken(@Body request: RefreshTokenRequest): Call<RefreshTokenResponse>
}
