/*
 * Gson reads a token refresh reply from its single top-level RefreshTokenResponseMessage key.
 */
package com.fendavel.sott.usermanagment.modelClasses.refreshToken

import com.google.gson.annotations.SerializedName

data class RefreshTokenResponse(

	@SerializedName("RefreshTokenResponseMessage")
	val refreshTokenResponseMessage: RefreshTokenResponseMessage? = null
)
