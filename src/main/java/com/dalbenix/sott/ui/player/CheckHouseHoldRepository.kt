/*
 * Talks to the Kaltura household device service to register this device under a username, list the
 * household's devices, or remove one by udid. Every public method first rebuilds the shared client
 * through clientSetupKs. It then builds a request whose completion turns the Kaltura Response into
 * CommonApiCallback calls, and queues it on the KalturaServices request queue. Results therefore
 * arrive asynchronously, on whatever thread that queue uses.
 */
package com.dalbenix.sott.ui.player

import android.content.Context
import android.provider.Settings
import com.kaltura.client.Client
import com.kaltura.client.Configuration
import com.kaltura.client.services.HouseholdDeviceService
import com.kaltura.client.types.HouseholdDevice
import com.kaltura.client.types.ListResponse
import com.kaltura.client.utils.response.base.Response
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.AppConstants
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import com.dalbenix.sott.networking.KalturaServices

class CheckHouseHoldRepository {
    /**
     * Replaced on every clientSetupKs call; init sets it first, so it is initialized before any
     * request is built.
     */
    private lateinit var client: Client

    init {
        clientSetupKs()
    }

    fun addHouseHoldDevice(context: Context, username: String, commonApiCallback: CommonApiCallback<String>) {
        // Rebuilt here so the request carries the KS, user or anonymous, that is current at call
        // time.
        clientSetupKs()
        val android_id: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // Joins a fixed prefix, the username and the Android ID: username u1 with ID abc gives
        // ATV_u1_abc.
        val udid = "ATV_" + username + "_" + android_id
        val householdDevice = HouseholdDevice()
        // BRAND_VALUE is parsed from a string here; a non-numeric value throws before any request
        // is queued.
        householdDevice.brandId = Integer.parseInt(AppConstants.BRAND_VALUE)
        householdDevice.udid = udid
        householdDevice.name = AppCommonMethod.getDeviceName(context)
        val requestBuilder = HouseholdDeviceService.add(householdDevice).setCompletion { response: Response<HouseholdDevice> ->
            try {
                if (response.isSuccess) {
                    // Success reports the fixed code "200" rather than the created device.
                    commonApiCallback.onSuccess("200")
                } else {
                    // Missing error fields fall back to code -1 and message No Data, the same
                    // values sent when the handler throws.
                    commonApiCallback.onFailure(response.error?.code ?: "-1", response.error?.message ?: "No Data")
                }
            } catch (e: Exception) {
                commonApiCallback.onFailure("-1", "No Data")
            }
        }
        KalturaServices.getRequestQueue().queue(requestBuilder.build(client))
    }

    fun getAllHouseHoldDevice(commonApiCallback: CommonApiCallback<ListResponse<HouseholdDevice>>) {
        clientSetupKs()
        val requestBuilder = HouseholdDeviceService.list().setCompletion { response: Response<ListResponse<HouseholdDevice>> ->
            try {
                if (response.isSuccess) {
                    val householdDevice: ListResponse<HouseholdDevice> = response.results
                    commonApiCallback.onSuccess(householdDevice)
                } else {
                    commonApiCallback.onFailure(response.error?.code ?: "-1", response.error?.message ?: "No Data")
                }
            } catch (e: Exception) {
                commonApiCallback.onFailure("-1", "No Data")
            }
        }
        KalturaServices.getRequestQueue().queue(requestBuilder.build(client))
    }

    fun deleteHouseHoldDevice(udid: String, commonApiCallback: CommonApiCallback<Boolean>) {
        clientSetupKs()
        val requestBuilder = HouseholdDeviceService.delete(udid).setCompletion { response: Response<Boolean> ->
            try {
                if (response.isSuccess) {
                    val deleted: Boolean = response.results
                    commonApiCallback.onSuccess(deleted)
                } else {
                    commonApiCallback.onFailure(response.error?.code ?: "-1", response.error?.message ?: "No Data")
                }
            } catch (e: Exception) {
                commonApiCallback.onFailure("-1", "No Data")
            }
        }
        KalturaServices.getRequestQueue().queue(requestBuilder.build(client))
    }

    // Builds a fresh client against the DMS REST gateway and applies the user or anonymous KS.
    private fun clientSetupKs() {
        // Requires a DMS response already saved in preferences; the !! throws if none is stored.
        val dmsResponseModel = SharedPrefHelper.getInstance().dmsResponse!!
        val config = Configuration()
        config.connectTimeout = 30000
        // Uses the REST gateway from the DMS params when present, otherwise the tv.ott.url system
        // property with a built-in default.
        if (dmsResponseModel.params?.gateways?.restGW != null) {
            config.setEndpoint(dmsResponseModel.params?.gateways?.restGW)
        } else {
            config.setEndpoint(System.getProperty("tv.ott.url", "https://api.frp1.ott.kaltura.com/"))
        }
        client = Client(config)
        client.setLanguage("en")
        // Logged-in users send their own KS; otherwise the anonymous KS is used.
        if (SharedPrefHelper.getInstance().userLoggedIn) {
            client.ks = SharedPrefHelper.getInstance().getAccessToken(SharedPrefConstants.USER_KS)
        } else {
            client.ks = SharedPrefHelper.getInstance().anonymousKs
        }
    }
}
