/*
 * Delivers a GetDevicesResponse on success, or an error message and error code on failure.
 */
package com.fendavel.sott.usermanagment.callBacks

import com.fendavel.sott.usermanagment.modelClasses.getDevice.GetDevicesResponse

interface EvergentGetDeviceCallback {
    fun onSuccess(createUserResponse: GetDevicesResponse)
    fun onFailure(errorMessage: String, errorCode :String)

}
