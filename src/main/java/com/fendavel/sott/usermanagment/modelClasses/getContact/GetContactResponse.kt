/*
 * Gson fills the nested contact message from its JSON key; missing yields null.
 */
package com.fendavel.sott.usermanagment.modelClasses.getContact

import com.google.gson.annotations.SerializedName

data class GetContactResponse(

	@SerializedName("GetContactResponseMessage")
	val getContactResponseMessage: GetContactResponseMessage? = null
)
