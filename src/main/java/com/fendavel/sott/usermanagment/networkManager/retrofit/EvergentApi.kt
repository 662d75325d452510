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
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The account-service calls the app makes; a bearer token names the account where one is needed. */
interface EvergentApi {

    @POST("generateDeviceActivationCode")
    fun generateDeviceActivationCode(@Body request: GenerateDeviceActivationCodeRequest): Call<GenerateTokenResponseModel>

    @POST("getContact")
    fun getContact(@Header("Authorization") token: String): Call<GetContactResponse>

    @POST("getAccountDevices")
    fun getAccountDevices(@Header("Authorization") token: String): Call<GetDevicesResponse>

    @POST("logOutUser")
    fun logOutUser(@Header("Authorization") token: String, @Body request: LogOutUserRequest): Call<LogoutExternalResponse>

    @POST("getActiveSubscriptions")
    fun getActiveSubscriptions(@Header("Authorization") token: String, @Body request: ActiveSubscriptionsRequest): Call<GetActiveResponse>

    @POST("getLastSubscriptions")
    fun getLastSubscriptions(@Header("Authorization") token: String): Call<LastSubscriptionResponse>

    @POST("refreshToken")
    fun refreshToken(@Body request: RefreshTokenRequest): Call<RefreshTokenResponse>
}
