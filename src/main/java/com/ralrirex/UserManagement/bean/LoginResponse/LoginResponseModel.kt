package com.ralrirex.UserManagement.bean.LoginResponse

class LoginResponseModel {

	var data: Data? = null

	/**
	 * Private so writes go through setDebugMessage, which accepts only non-null strings.
	 */
	private var debugMessage: String? = null

	 var responseCode: Int = 0

	var isStatus: Boolean =false

	// Read back as Any?, but only a non-null String can be stored
	fun getDebugMessage(): Any? = debugMessage

	fun setDebugMessage(debugMessage: String) {
		this.debugMessage = debugMessage
	}

	/**
	 * Prints only data and responseCode; debugMessage and isStatus are omitted.
	 */
	override fun toString(): String {
		val sb = StringBuilder()
		sb.append("LoginResponseModel{")
		sb.append("data = '$data'").append(",")
		sb.append("responseCode = '$responseCode'")
		sb.append("}")
		return sb.toString()
	}
}
