/*
 * Gson wrapper for the GetOAuthAccessTokenv2ResponseMessage key; a reply without that key leaves
 * the field null.
 */
package com.fendavel.sott.usermanagment.modelClasses.login

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("GetOAuthAccessTokenv2ResponseMessage")
    val getOAuthAccessTokenv2ResponseMessage: GetOAuthAccessTokenv2ResponseMessage? = null
)
