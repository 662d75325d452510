/*
 * Exposes login, PIN, QR-code and logout calls to the UI as LiveData. Each method creates a new
 * MutableLiveData, starts the call with an anonymous callback, and returns the LiveData at once,
 * before any result exists. The callback later posts loading, success or error states into it.
 * Because every call gets its own LiveData, observers must subscribe to the object that a given
 * call returned.
 */
package com.dalbenix.sott.ui.login

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrirex.AppConfig.model.QRConfigCallBack
import com.ralrirex.AppConfig.model.QRConfigResponse
import com.ralrirex.BaseCollection.BaseCategoryServices.BaseCategoryServices
import com.kaltura.client.types.LoginResponse
import com.dalbenix.sott.base.CommonApiResponse
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.networking.KalturaServices

class LoginViewModel : ViewModel() {
    /**
     * Only addToken uses this; the other calls go through loginRepository or BaseCategoryServices.
     */
    private val kalturaServices = KalturaServices()
    private val loginRepository = LoginRepository()
    fun loginIndication(context: Context, username: String): MutableLiveData<CommonApiResponse<String>> {
        val data = MutableLiveData<CommonApiResponse<String>>()
        // postValue lets the callbacks fire on any thread and delivers to observers on the main
        // thread. If onStart and onSuccess post in quick succession, only the later value may be
        // seen.
        loginRepository.loginIndication(context, username, object : CommonApiCallback<String> {
            override fun onStart() {
                data.postValue(CommonApiResponse.loading(null))
            }

            override fun onSuccess(data1: String) {
                data.postValue(CommonApiResponse.success(data1))
            }

            override fun onFailure(errorCode: String, message: String) {
                // Only the error code is forwarded; the message is dropped, so observers get a
                // null payload with the code.
                data.postValue(CommonApiResponse.error(errorCode, null))
            }

        })
        return data
    }

    fun generatePin(context: Context): MutableLiveData<CommonApiResponse<String>> {
        val data = MutableLiveData<CommonApiResponse<String>>()
        loginRepository.generatePin(context, object : CommonApiCallback<String> {
            override fun onStart() {
                data.postValue(CommonApiResponse.loading(null))
            }

            override fun onSuccess(data1: String) {
                data.postValue(CommonApiResponse.success(data1))
            }

            override fun onFailure(errorCode: String, message: String) {
                data.postValue(CommonApiResponse.error(errorCode, null))
            }

        })
        return data
    }

    fun generateQRCode(context: Context, username: String, pin: String): MutableLiveData<QRConfigResponse> {
        val data = MutableLiveData<QRConfigResponse>()
        // Unlike the other methods, this one posts no loading state, and its results are not
        // wrapped in CommonApiResponse.
        BaseCategoryServices.getInstance().generateQRcode(context, username, pin, object : QRConfigCallBack {
            override fun success(status: Boolean, qrDataResponse: QRConfigResponse?) {
                // When success reports status false, nothing is posted, so observers receive no
                // value for that call.
                if (status) {
                    data.postValue(qrDataResponse)
                }
            }

            override fun failure(status: Boolean, errorCode: Int, errorMessage: String) {
                // Failure posts a default-constructed QRConfigResponse, so observers must tell
                // failure from success by that object's contents.
                data.postValue(QRConfigResponse())
            }
        })
        return data
    }

    fun loginWithPin(context: Context, pin: String): MutableLiveData<CommonApiResponse<LoginResponse>> {
        val data = MutableLiveData<CommonApiResponse<LoginResponse>>()
        loginRepository.loginWithPin(context, pin, object : CommonApiCallback<LoginResponse> {
            override fun onStart() {
                data.postValue(CommonApiResponse.loading(null))
            }

            override fun onSuccess(data1: LoginResponse) {
                data.postValue(CommonApiResponse.success(data1))
            }

            override fun onFailure(errorCode: String, message: String) {
                data.postValue(CommonApiResponse.error(errorCode, null))
            }

        })
        return data
    }

    fun logout(context: Context): MutableLiveData<CommonApiResponse<Boolean>> {
        val data = MutableLiveData<CommonApiResponse<Boolean>>()
        loginRepository.logout(context, object : CommonApiCallback<Boolean> {
            override fun onStart() {
                data.postValue(CommonApiResponse.loading(null))
            }

            override fun onSuccess(data1: Boolean) {
                data.postValue(CommonApiResponse.success(data1))
            }

            override fun onFailure(errorCode: String, message: String) {
                data.postValue(CommonApiResponse.error(errorCode, null))
            }

        })
        return data
    }

    /**
     * Returns nothing and exposes no result or error to the caller.
     */
    fun addToken() {
        kalturaServices.kalturaAddToken()
    }
}
