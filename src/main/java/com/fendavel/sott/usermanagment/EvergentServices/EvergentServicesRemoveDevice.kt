/*
 * Converts the reply to a remove-device request into success or failure calls on an
 * EvergentRemoveDevice callback. onFailure covers transport errors, and onResponse inspects
 * removeDevicesResponseMessage inside the body. A responseCode of "1" means success and passes the
 * whole body on. Other codes with a failureMessage are mapped through EvergentErrorHandling using
 * the stored context. Anything else, including a null body, produces the generic failure at the
 * end of onResponse.
 */
package com.fendavel.sott.usermanagment.EvergentServices

import android.content.Context
import com.fendavel.sott.usermanagment.callBacks.EvergentRemoveDevice
import com.fendavel.sott.usermanagment.modelClasses.removeDevice.RemoveDeviceResponse
import com.fendavel.sott.usermanagment.utils.EvergentErrorHandling
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EvergentServicesRemoveDevice(private val removeDeviceCallback: EvergentRemoveDevice,private val context: Context) :
    Callback<RemoveDeviceResponse> {
    override fun onFailure(call: Call<RemoveDeviceResponse>, t: Throwable) {
        // The throwable is ignored; the caller gets a fixed message and an empty error code.
        removeDeviceCallback.onFailure("Something Went Wrong","")
    }

    override fun onResponse(call: Call<RemoveDeviceResponse>, response: Response<RemoveDeviceResponse>) {
        if (response.body() != null) {
            if (response.body()?.removeDevicesResponseMessage != null) {
                if (response.body()?.removeDevicesResponseMessage?.responseCode != null) {
                    // Success needs the code to equal "1" ignoring case; e.g. "3" goes to the else
                    // branch.
                    if (response.body()?.removeDevicesResponseMessage?.responseCode.equals(
                            "1",
                            true
                        )
                    ) {
                        // The earlier null check on the body makes the non-null assertion hold at
                        // this point.
                        removeDeviceCallback.onSuccess(response.body()!!)
                        return
                    } else {
                        if (response.body()?.removeDevicesResponseMessage?.failureMessage != null) {
                            // The error helper is given the raw failureMessage and the context;
                            // its errorMessage and errorCode go straight to the callback.
                            val errorObj = EvergentErrorHandling().getErrorMessage(response.body()?.removeDevicesResponseMessage?.failureMessage, context)
                            removeDeviceCallback.onFailure(errorObj.errorMessage,errorObj.errorCode)
                            return
                        }
                    }
                }
            }
        }

        // Shared fallback: the early returns above mean it runs only when none of the nested
        // checks produced a callback.
        removeDeviceCallback.onFailure("Something Went Wrong","")
    }
}
