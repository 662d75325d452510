/*
 * Turns the Retrofit result of the account-devices request into exactly one onSuccess or onFailure
 * call on an EvergentGetDeviceCallback. onResponse checks the body,
 * getAccountDevicesResponseMessage and its responseCode in turn, and passes the full body on only
 * when the code is "1". A different code with a failureMessage is mapped through
 * EvergentErrorHandling with the context. Any missing level, or a transport error, gives the
 * generic message.
 */
package com.fendavel.sott.usermanagment.EvergentServices

import android.content.Context
import com.fendavel.sott.usermanagment.callBacks.EvergentGetDeviceCallback
import com.fendavel.sott.usermanagment.modelClasses.getDevice.GetDevicesResponse
import com.fendavel.sott.usermanagment.utils.EvergentErrorHandling
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetDeviceCallbackHandler(private val evergentGetDeviceCallback: EvergentGetDeviceCallback, private val context : Context) : Callback<GetDevicesResponse>{

    /**
     * Every Throwable, whatever its cause, becomes the same generic message with an empty code.
     */
    override fun onFailure(call: Call<GetDevicesResponse>, t: Throwable) {
        evergentGetDeviceCallback.onFailure("Something Went Wrong", "")
    }

    override fun onResponse(
        call: Call<GetDevicesResponse>,
        response: Response<GetDevicesResponse>
    ) {
        // The HTTP status is not examined. Retrofit's null body for non-2xx replies sends those to
        // the outermost else.
        if (response.body() != null) {
            if (response.body()?.getAccountDevicesResponseMessage != null) {
                if (response.body()?.getAccountDevicesResponseMessage!!.responseCode != null) {
                    // Any code other than "1" counts as failure, even one the server might
                    // consider non-fatal.
                    if (response.body()?.getAccountDevicesResponseMessage!!.responseCode.equals(
                            "1",
                            ignoreCase = true
                        )
                    ) {
                        evergentGetDeviceCallback.onSuccess(response.body()!!)
                    } else {
                        // The returned errorMessage and errorCode are forwarded as they are. A
                        // failure without failureMessage falls back to the generic text.
                        if (response.body()
                                ?.getAccountDevicesResponseMessage!!.failureMessage != null
                        ) {
                            val errorModel = EvergentErrorHandling().getErrorMessage(
                                response.body()!!.getAccountDevicesResponseMessage?.failureMessage,
                                context
                            )
                            evergentGetDeviceCallback.onFailure(
                                errorModel.errorMessage,
                                errorModel.errorCode
                            )
                        } else {
                            evergentGetDeviceCallback.onFailure("Something Went Wrong", "")
                        }
                    }
                } else {
                    // A devices message whose responseCode is null is reported with the generic
                    // message.
                    evergentGetDeviceCallback.onFailure("Something Went Wrong", "")
                }
            } else {
                evergentGetDeviceCallback.onFailure("Something Went Wrong", "")
            }
        } else {
            evergentGetDeviceCallback.onFailure("Something Went Wrong", "")
        }
    }
}
