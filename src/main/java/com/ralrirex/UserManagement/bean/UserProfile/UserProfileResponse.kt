/*
 * Holds a response's data, debug message and code, each null unless given.
 */
package com.ralrirex.UserManagement.bean.UserProfile

data class UserProfileResponse(

	val data: Data? = null,

	val debugMessage: Any? = null,

	val responseCode: Int? = null
)
