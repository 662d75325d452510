/*
 * Forwards a WaterMarkModel reply to CommonApiCallback. Only a 200 with a non-null body succeeds.
 * Any other status, or an empty body, gives onFailure with the status code as a string and the
 * HTTP message, so a 204 yields onFailure("204", ...).
 */
package com.dalbenix.sott.ui.home

import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.models.WaterMark.WaterMarkModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeFragmentRepositoryWaterMarkCallback(
    private val waterMarkCallback: CommonApiCallback<WaterMarkModel>
) :
    Callback<WaterMarkModel?> {

    override fun onResponse(
        call: Call<WaterMarkModel?>,
        response: Response<WaterMarkModel?>
    ) {
        if (response.isSuccessful && response.code() == 200) {
            if (response.body() != null) {
                waterMarkCallback.onSuccess(response.body()!!)
            } else waterMarkCallback.onFailure(response.code().toString(), response.message())
        } else {
            waterMarkCallback.onFailure(response.code().toString(), response.message())
        }
    }

    override fun onFailure(call: Call<WaterMarkModel?>, t: Throwable) {
        // Transport errors use "-1", which no HTTP status produces.
        waterMarkCallback.onFailure("-1", "No Data")
    }

}
