/*
 * Gson reads the account devices message under its own JSON key, null when absent.
 */
package com.fendavel.sott.usermanagment.modelClasses.getDevice

import com.google.gson.annotations.SerializedName

data class GetDevicesResponse(

	@SerializedName("GetAccountDevicesResponseMessage")
	val getAccountDevicesResponseMessage: GetAccountDevicesResponseMessage? = null
)
