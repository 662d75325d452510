/*
 * Gson unwraps the user creation message from its JSON key, or leaves null.
 */
package com.fendavel.sott.usermanagment.modelClasses.createUser

import com.google.gson.annotations.SerializedName

data class CreateUserResponse(

	@SerializedName("CreateUserResponseMessage")
	val createUserResponseMessage: CreateUserResponseMessage? = null
)
