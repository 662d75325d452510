/*
 * Gson model that maps the top-level ChangePasswordResponseMessage JSON key to one property, null
 * when absent.
 */
package com.fendavel.sott.usermanagment.modelClasses.changePassword

import com.google.gson.annotations.SerializedName

data class ChangePasswordResponse @JvmOverloads constructor(

	@field:SerializedName("ChangePasswordResponseMessage")
	val changePasswordResponseMessage: ChangePasswordResponseMessage? = null
)
