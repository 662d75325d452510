/*
 * Gson reads a device removal reply from its top-level key, spelled RemoveDevicesResponseMessage.
 */
package com.fendavel.sott.usermanagment.modelClasses.removeDevice

import com.google.gson.annotations.SerializedName

data class RemoveDeviceResponse(

	@SerializedName("RemoveDevicesResponseMessage")
	val removeDevicesResponseMessage: RemoveDevicesResponseMessage? = null
)
