/*
 * Gson fills the nested credential-check message from its JSON key, leaving null when absent.
 */
package com.fendavel.sott.usermanagment.modelClasses.checkCredential

import com.google.gson.annotations.SerializedName

data class CheckCredentialResponse(

	@SerializedName("CheckCredentialsResponseMessage")
	val checkCredentialsResponseMessage: CheckCredentialsResponseMessage? = null
)
