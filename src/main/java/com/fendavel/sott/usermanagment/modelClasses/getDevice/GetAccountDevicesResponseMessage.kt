/*
 * Reply of the account-devices call: the device entries under the key AccountDeviceDetails, plus
 * response code, message and failure entries, all nullable.
 */
package com.fendavel.sott.usermanagment.modelClasses.getDevice

import com.fendavel.sott.usermanagment.modelClasses.searchAccountv2.FailureMessageItem
import com.google.gson.annotations.SerializedName

data class GetAccountDevicesResponseMessage(

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("failureMessage")
	val failureMessage: List<FailureMessageItem>? = null,

	@SerializedName("AccountDeviceDetails")
	val accountDeviceDetails: List<AccountDeviceDetailsItem>? = null,

	@SerializedName("responseCode")
	val responseCode: String? = null
)
