/*
 * Delivers a RemoveDeviceResponse on success, or an error message and error code on failure.
 */
package com.fendavel.sott.usermanagment.callBacks

import com.fendavel.sott.usermanagment.modelClasses.removeDevice.RemoveDeviceResponse

interface EvergentRemoveDevice {
    fun onSuccess(createUserResponse: RemoveDeviceResponse)
    fun onFailure(errorMessage: String, errorCode :String)

}
