/*
 * One registered device in the account-devices reply, with its name and serial number.
 */
package com.fendavel.sott.usermanagment.modelClasses.getDevice

import com.google.gson.annotations.SerializedName

data class AccountDeviceDetailsItem(

	@SerializedName("deviceName")
	val deviceName: String? = null,

	@SerializedName("serialNo")
	val serialNo: String? = null
)
