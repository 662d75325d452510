/*
 * Gson reads the logout reply from its top-level LogOutUserResponseMessage key into this wrapper.
 */
package com.fendavel.sott.usermanagment.modelClasses.logout

import com.google.gson.annotations.SerializedName

data class LogoutExternalResponse(

	@SerializedName("LogOutUserResponseMessage")
	val logOutUserResponseMessage: LogOutUserResponseMessage? = null
)
