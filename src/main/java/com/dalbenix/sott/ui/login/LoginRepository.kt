/*
 * Sends the login-related OTT user and household-device requests through a shared request queue
 * and reports each result through a CommonApiCallback. Every public method first rebuilds the
 * client from the stored DMS response and the current session token, then builds a request with a
 * completion lambda and queues it. loginIndication stores the device id, which generatePin and
 * loginWithPin both read later, so it must run before them. An exception inside any completion is
 * reported as onFailure("-1", "No Data").
 */
package com.dalbenix.sott.ui.login

import android.content.Context
import com.kaltura.client.Client
import com.kaltura.client.Configuration
import com.kaltura.client.services.HouseholdDeviceService
import com.kaltura.client.services.OttUserService
import com.kaltura.client.types.DevicePin
import com.kaltura.client.types.LoginResponse
import com.kaltura.client.types.StringValue
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.models.dms.DMSResponseModel
import com.dalbenix.sott.networking.KalturaServices
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.AppConstants
import com.dalbenix.sott.utils.constants.SharedPrefConstants

class LoginRepository {


    /**
     * Replaced on every call, so the endpoint and ks always reflect what is saved at that moment.
     */
    private lateinit var client: Client

    init {
        // Constructing the repository already needs SharedPrefHelper to hold a DMS response, or
        // the !! in clientSetupKs throws.
        clientSetupKs()
    }


    fun loginIndication(
        context: Context,
        username: String,
        commonApiCallback: CommonApiCallback<String>
    ) {

        clientSetupKs()

        // The brandId extra parameter wraps BRAND_VALUE, with BRAND as its description.
        val extraParams = HashMap<String, StringValue>()
        val returnBrandParam = StringValue()
        returnBrandParam.value = AppConstants.BRAND_VALUE
        returnBrandParam.description = AppConstants.BRAND
        extraParams["brandId"] = returnBrandParam

        // Device id built from the user name and the Android id
        val androidId = android.provider.Settings.Secure.getString(
            context.getContentResolver(),
            android.provider.Settings.Secure.ANDROID_ID
        )
        // For user name "user1" this gives "ATV_user1_" followed by the Android id. It is saved so
        // the pin calls send the same id.
        val deviceId = "ATV_" + username + "_"  + androidId
        SharedPrefHelper.getInstance(context).setUserUDID(deviceId)

        val requestBuilder = OttUserService.login(
            5031,
            username,
            username,
            extraParams,
            deviceId
        )
            .setCompletion { response ->
                try {
                    // The error code is reported through onSuccess in both branches, with "" when
                    // there is no error. Callers tell outcomes apart by this string, and onFailure
                    // comes only from an exception.
                    if (response.error?.code.equals("1011"))
                        commonApiCallback.onSuccess(response.error.code)
                    else
                        commonApiCallback.onSuccess(response.error?.code ?: "")
                } catch (e: Exception) {
                    commonApiCallback.onFailure("-1", "No Data")
                }
            }

        KalturaServices.getRequestQueue().queue(requestBuilder.build(client))
    }

    fun generatePin(
        context: Context,
        commonApiCallback: CommonApiCallback<String>
    ) {

        clientSetupKs()

        val extraParams = HashMap<String, StringValue>()
        val returnBrandParam = StringValue()
        returnBrandParam.value = AppConstants.BRAND_VALUE
        returnBrandParam.description = AppConstants.BRAND
        extraParams["brandId"] = returnBrandParam

        // BRAND_VALUE is parsed as an integer here, outside the try. A non-numeric value throws to
        // the caller instead of reaching the callback.
        val requestBuilder = HouseholdDeviceService.generatePin(
            SharedPrefHelper.getInstance(context).userUDID,
            Integer.valueOf(AppConstants.BRAND_VALUE)
        )
            .setCompletion { response ->
                try {
                    // Null results or a result of another type fail the cast, which is caught and
                    // reported as onFailure.
                    val devicePin: DevicePin =
                        response.results as DevicePin
                    val pin = devicePin.pin as String
                    commonApiCallback.onSuccess(pin)
                } catch (e: Exception) {
                    commonApiCallback.onFailure("-1", "No Data")
                }
            }

        KalturaServices.getRequestQueue().queue(requestBuilder.build(client))
    }

    fun loginWithPin(
        context: Context,
        pin: String,
        commonApiCallback: CommonApiCallback<LoginResponse>
    ) {

        clientSetupKs()
        val deviceId = SharedPrefHelper.getInstance(context).userUDID
        val requestBuilder =
            OttUserService.loginWithPin(
                5031,
                pin,
                deviceId,
                "kaltura"
            )
                .setCompletion { response ->
                    try {
                        // Null results are reported the same way as an exception.
                        if (response.results != null) {
                            val loginResponse: LoginResponse = response.results
                            commonApiCallback.onSuccess(loginResponse)
                        } else
                            commonApiCallback.onFailure("-1", "No Data")
                    } catch (e: Exception) {
                        commonApiCallback.onFailure("-1", "No Data")
                    }
                }

        KalturaServices.getRequestQueue().queue(requestBuilder.build(client))
    }

    fun logout(
        context: Context,
        commonApiCallback: CommonApiCallback<Boolean>
    ) {
        clientSetupKs()

        val callResponse =
            OttUserService.logout()
                .setCompletion { response ->
                    try {
                        // A logout the server rejects still arrives as onSuccess(false), not as
                        // onFailure.
                        commonApiCallback.onSuccess(response.isSuccess)
                    } catch (e: Exception) {
                        commonApiCallback.onFailure("-1", "No Data")
                    }
                }

        KalturaServices.getRequestQueue().queue(callResponse.build(client))
    }

    //setup Client with ks
    private fun clientSetupKs() {
        val dmsResponse: DMSResponseModel =
            SharedPrefHelper.getInstance().dmsResponse!!
        val config = Configuration()
        config.connectTimeout = 30000
        // The REST gateway from the DMS response is used when present. Otherwise the endpoint
        // comes from the tv.ott.url system property or its built-in default.
        if (dmsResponse.params?.gateways?.restGW != null)
            config.endpoint = dmsResponse.params?.gateways?.restGW
        else
            config.endpoint = System.getProperty("tv.ott.url", "https://api.frp1.ott.kaltura.com/")
        client = Client(config)
        client.language = "en"
        // A logged-in user's stored KS is sent. Otherwise the anonymous KS is used, so calls made
        // before login carry that session.
        if (SharedPrefHelper.getInstance().userLoggedIn) {
            client.ks = SharedPrefHelper.getInstance().getAccessToken(SharedPrefConstants.USER_KS)
        } else {
            client.ks = SharedPrefHelper.getInstance().anonymousKs
        }

    }

}
