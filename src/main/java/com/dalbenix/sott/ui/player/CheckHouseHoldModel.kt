/*
 * Exposes household device operations (add, list, delete) to the UI as LiveData streams. Each
 * public method creates a new MutableLiveData, passes the repository a callback and returns the
 * LiveData at once, so the result arrives later. Because it arrives through postValue, the
 * callback may fire on any thread. Callback events map onto CommonApiResponse states: loading,
 * success with the payload, or error.
 */
package com.dalbenix.sott.ui.player

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.kaltura.client.types.HouseholdDevice
import com.kaltura.client.types.ListResponse
import com.dalbenix.sott.base.CommonApiResponse
import com.dalbenix.sott.callbacks.CommonApiCallback

class CheckHouseHoldModel : ViewModel() {
    /**
     * One repository per ViewModel; it rebuilds its client before each request, so login changes
     * are picked up without recreating the model.
     */
    private val checkHouseHoldRepository = CheckHouseHoldRepository()

    /**
     * Each call returns its own LiveData, so observers of an earlier call never see later results;
     * on success the payload is the fixed string "200" set by the repository.
     */
    fun addHouseHoldDevice(context: Context, username: String): MutableLiveData<CommonApiResponse<String>> {
        val responseModel = MutableLiveData<CommonApiResponse<String>>()
         checkHouseHoldRepository.addHouseHoldDevice(context, username, object : CommonApiCallback<String> {
             override fun onStart() {
                 responseModel.postValue(CommonApiResponse.loading(null))
            }

            override fun onSuccess(response: String) {
                 responseModel.postValue(CommonApiResponse.success(response))
            }

            override fun onFailure(errorCode: String, errorMessage: String) {
                 // Only the error code reaches observers; the message is dropped and the error
                 // payload is null.
                 responseModel.postValue(CommonApiResponse.error(errorCode, null))
            }
        })
        return responseModel
    }


    fun getAllHouseHoldDevice(): MutableLiveData<CommonApiResponse<ListResponse<HouseholdDevice>>> {
        val responseModel = MutableLiveData<CommonApiResponse<ListResponse<HouseholdDevice>>>()
        checkHouseHoldRepository.getAllHouseHoldDevice(object : CommonApiCallback<ListResponse<HouseholdDevice>> {
            override fun onStart() {
                responseModel.postValue(CommonApiResponse.loading(null))
            }

            override fun onSuccess(response: ListResponse<HouseholdDevice>) {
                responseModel.postValue(CommonApiResponse.success(response))
            }

            override fun onFailure(errorCode: String, errorMessage: String) {
                responseModel.postValue(CommonApiResponse.error(errorCode, null))
            }
        })
        return responseModel
    }

    fun deleteDevice(udid: String): MutableLiveData<CommonApiResponse<Boolean>> {
        val responseModel = MutableLiveData<CommonApiResponse<Boolean>>()
        checkHouseHoldRepository.deleteHouseHoldDevice(udid, object : CommonApiCallback<Boolean> {
            override fun onStart() {
                responseModel.postValue(CommonApiResponse.loading(null))
            }

            override fun onSuccess(response: Boolean) {
                responseModel.postValue(CommonApiResponse.success(response))
            }

            override fun onFailure(errorCode: String, errorMessage: String) {
                responseModel.postValue(CommonApiResponse.error(errorCode, null))
            }
        })
        return responseModel
    }
}
