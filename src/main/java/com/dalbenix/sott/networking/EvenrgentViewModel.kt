/*
 * Wraps asynchronous EvergentServices calls for device tokens, profile, devices, logout and
 * subscriptions in LiveData for the UI. Each method builds a fresh MutableLiveData, posts a
 * loading state, starts the service call with a callback, and returns at once; the callback later
 * posts either a success holding the payload or an error. Nothing is kept in the ViewModel between
 * calls, so callers must observe the instance each call returns. Logout and subscription calls
 * read their tokens from SharedPrefHelper at call time, so those tokens must already be saved.
 */
package com.dalbenix.sott.networking

import android.app.Application
import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.fendavel.sott.usermanagment.EvergentServices.EvergentServices
import com.fendavel.sott.usermanagment.callBacks.EvergentCommonApiCallBack
import com.fendavel.sott.usermanagment.callBacks.EvergentGetContactCallback
import com.fendavel.sott.usermanagment.callBacks.EvergentGetDeviceCallback
import com.fendavel.sott.usermanagment.callBacks.EvergentResponseCallBack
import com.fendavel.sott.usermanagment.modelClasses.activeSubscription.GetActiveResponse
import com.fendavel.sott.usermanagment.modelClasses.activeSubscription.GetActiveSubscriptionsResponseMessage
import com.fendavel.sott.usermanagment.modelClasses.connectTv.GenerateTokenResponseModel
import com.fendavel.sott.usermanagment.modelClasses.getContact.GetContactResponse
import com.fendavel.sott.usermanagment.modelClasses.getDevice.AccountDeviceDetailsItem
import com.fendavel.sott.usermanagment.modelClasses.getDevice.GetDevicesResponse
import com.fendavel.sott.usermanagment.modelClasses.lastSubscription.GetLastSubscriptionsResponseMessage
import com.fendavel.sott.usermanagment.modelClasses.lastSubscription.LastSubscriptionResponse
import com.fendavel.sott.usermanagment.modelClasses.logout.LogOutUserResponseMessage
import com.fendavel.sott.usermanagment.modelClasses.logout.LogoutExternalResponse
import com.google.gson.Gson
import com.dalbenix.sott.base.CommonApiResponse
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.SharedPrefConstants

class EvenrgentViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Requests a connected-device token, identifying this device by its ANDROID_ID, Build.DEVICE
     * and Build.MODEL alongside the fixed labels Android TV and Android; isNewCode is forwarded
     * unchanged.
     */
    fun generateToken(context: Context, isNewCode: Boolean): MutableLiveData<CommonApiResponse<GenerateTokenResponseModel>> {

        val data = MutableLiveData<CommonApiResponse<GenerateTokenResponseModel>>()
        // postValue is used because callbacks may arrive off the main thread; if the result is
        // posted before the main thread dispatches this loading value, observers see only the
        // result.
        data.postValue(CommonApiResponse.loading(null))
        // Each method creates its own EvergentServices instance for its single request.
        val evergentServices = EvergentServices()

        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val deviceName = android.os.Build.DEVICE
        val model = Build.MODEL

        evergentServices.generateConnectedDeviceToken(
            context,
            "Android TV",
            androidId,
            deviceName,
            model,
            "Android",
            isNewCode,
            object : EvergentCommonApiCallBack<GenerateTokenResponseModel> {
                override fun onSuccess(createUserResponse: GenerateTokenResponseModel) {
                    data.postValue(CommonApiResponse.success(createUserResponse))
                }

                override fun onFailure(errorMessage: String, errorCode: String) {
                    // Only errorCode reaches the observer; errorMessage is dropped here.
                    data.postValue(CommonApiResponse.error(errorCode, null))
                }


            }
        )
        // Returned before the request completes, so observers get the loading and result values
        // later.
        return data
    }

    /**
     * Fetches the contact record for the given access token; both outcomes are logged at error
     * level through LogUtils.
     */
    fun getProfile(context: Context, accessToken: String): MutableLiveData<CommonApiResponse<GetContactResponse>> {
        val evergentServices = EvergentServices()
        val data = MutableLiveData<CommonApiResponse<GetContactResponse>>()
        data.postValue(CommonApiResponse.loading(null))

        evergentServices.getContact(context, accessToken, object : EvergentGetContactCallback {
            override fun onFailure(errorMessage: String, errorCode: String) {
                LogUtils.e("PROFILE_FAILURE", errorMessage)
                data.postValue(CommonApiResponse.error(errorCode, null))


            }

            override fun onSuccess(createUserResponse: GetContactResponse) {
                // The response is serialized to JSON only for the log line; the original object is
                // what gets posted.
                val s = Gson().toJson(createUserResponse)
                LogUtils.e("PROFILE_SUCCESS", s)
                data.postValue(CommonApiResponse.success(createUserResponse))

            }

        })
        return data
    }

    /**
     * Returns the account's device list, unwrapped from the devices response message.
     */
    fun getAllDevices(context: Context, accessToken: String):
            MutableLiveData<CommonApiResponse<List<AccountDeviceDetailsItem>>> {
        val evergentServices = EvergentServices()
        val data = MutableLiveData<CommonApiResponse<List<AccountDeviceDetailsItem>>>()
        data.postValue(CommonApiResponse.loading(null))
        evergentServices.getDevice(context, accessToken,
            object : EvergentGetDeviceCallback {
                override fun onSuccess(devicesResponse: GetDevicesResponse) {
                    // The safe call yields a success holding null when the response has no devices
                    // message.
                    data.postValue(
                        CommonApiResponse.success(
                            devicesResponse.getAccountDevicesResponseMessage?.accountDeviceDetails
                        )
                    )
                }

                override fun onFailure(errorMessage: String, errorCode: String) {
                    // Unlike the other methods here, the failure carries errorMessage rather than
                    // errorCode.
                    data.postValue(CommonApiResponse.error(errorMessage, null))
                }

            })
        return data
    }

    /**
     * Logs out using two tokens read from SharedPrefHelper under the USER_KS and EV_ACCESS_TOKEN
     * keys.
     */
    fun logoutUser(context: Context): MutableLiveData<CommonApiResponse<LogOutUserResponseMessage>> {

        val evergentServices = EvergentServices()
        val data = MutableLiveData<CommonApiResponse<LogOutUserResponseMessage>>()
        data.postValue(CommonApiResponse.loading(null))

        evergentServices.logoutUser(context,
            SharedPrefHelper.getInstance().getAccessToken(SharedPrefConstants.USER_KS),
            SharedPrefHelper.getInstance().getAccessToken(SharedPrefConstants.EV_ACCESS_TOKEN),
            object : EvergentResponseCallBack<LogoutExternalResponse> {
                override fun onSuccess(response: LogoutExternalResponse) {
                    // Only the inner logout message is posted as the payload; the outer response
                    // is discarded.
                    data.postValue(CommonApiResponse.success(response.logOutUserResponseMessage))
                }

                override fun onFailure(errorMessage: String, errorCode: String) {
                    data.postValue(CommonApiResponse.error(errorCode, null))
                }


            })
        return data
    }

    /**
     * Queries active subscriptions with the stored EV_ACCESS_TOKEN and the fixed value profile as
     * the third argument, posting the inner response message on success.
     */
    fun getActiveSubscription(
        context: Context
    ): MutableLiveData<CommonApiResponse<GetActiveSubscriptionsResponseMessage>> {

        val evergentServices = EvergentServices()

        val data =
            MutableLiveData<CommonApiResponse<GetActiveSubscriptionsResponseMessage>>()

        data.postValue(CommonApiResponse.loading(null))
        evergentServices.getActiveSubscripton(
            context,
            SharedPrefHelper.getInstance().getAccessToken(SharedPrefConstants.EV_ACCESS_TOKEN),
            "profile",
            object :
                EvergentResponseCallBack<GetActiveResponse> {
                override fun onSuccess(response: GetActiveResponse) {
                    data.postValue(
                        CommonApiResponse.success(
                            response.getActiveSubscriptionsResponseMessage
                        )
                    )
                }

                override fun onFailure(errorMessage: String, errorCode: String) {
                    data.postValue(CommonApiResponse.error(errorCode, null))
                }


            })

        return data

    }

    /**
     * Same flow as getActiveSubscription for the last subscription, without the extra fixed
     * argument.
     */
    fun getLastSubscription(
        context: Context
    ): MutableLiveData<CommonApiResponse<GetLastSubscriptionsResponseMessage>> {
        val evergentServices = EvergentServices()
        val data = MutableLiveData<CommonApiResponse<GetLastSubscriptionsResponseMessage>>()

        data.postValue(CommonApiResponse.loading(null))

        evergentServices.getLastSubscripton(context,
            SharedPrefHelper.getInstance().getAccessToken(SharedPrefConstants.EV_ACCESS_TOKEN),
            object : EvergentResponseCallBack<LastSubscriptionResponse> {
                override fun onSuccess(response: LastSubscriptionResponse) {
                    data.postValue(
                        CommonApiResponse.success(
                            response.getLastSubscriptionsResponseMessage
                        )
                    )
                }

                override fun onFailure(errorMessage: String, errorCode: String) {
                    // Only errorCode reaches the observer, as in most methods here.
                    data.postValue(CommonApiResponse.error(errorCode, null))
                }
            })
        return data
    }
}
