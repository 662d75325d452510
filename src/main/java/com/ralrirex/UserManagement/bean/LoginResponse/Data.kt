/*
 * Holds user account fields that Gson fills from JSON, matching each property to the key named in
 * its SerializedName annotation. Because the class has a no-argument constructor, any key missing
 * from the JSON leaves its property at the initial zero, false or null. The toString method
 * renders every field as text.
 */
package com.ralrirex.UserManagement.bean.LoginResponse

import com.google.gson.annotations.SerializedName

class Data{

	@SerializedName("dateOfBirth")
	var dateOfBirth: Long = 0

	@SerializedName("gender")
	 var gender: String? =null

	/**
	 * The JSON key verified fills isVerified, so the Kotlin name and the JSON key differ.
	 */
	@SerializedName("verified")
	 var isVerified: Boolean = false

	@SerializedName("profilePicURL")
	 var profilePicURL: String? =null

	@SerializedName("phoneNumber")
	 var phoneNumber: String? =null

	@SerializedName("name")
	 var name: String? =null

	/**
	 * Typed Any? so Gson accepts whatever JSON value type arrives under this key.
	 */
	@SerializedName("password")
	 var password: Any? =null

	@SerializedName("id")
	 var id: Int = 0

	@SerializedName("email")
	 var email: String? =null

	@SerializedName("status")
	 var status: String? =null

	@SerializedName("verificationDate")
	 var verificationDate: Any? =null

	@SerializedName("expiryDate")
	 var expiryDate: Long = 0

	@SerializedName("profileStep")
	 var profileStep: String? =null

	/**
	 * Joins every field as name = 'value', separated by commas inside braces. A null field prints
	 * as 'null', and Int or Long zero prints as '0'.
	 */
	override fun toString(): String {
		val sb = StringBuilder()
		sb.append("DataResponseRegister{")
		sb.append("profileStep = '$profileStep'").append(",")
		sb.append("gender = '$gender'").append(",")
		sb.append("verified = '$isVerified'").append(",")
		sb.append("dateOfBirth = '$dateOfBirth'").append(",")
		sb.append("verificationDate = '$verificationDate'").append(",")
		sb.append("expiryDate = '$expiryDate'").append(",")
		sb.append("password = '$password'").append(",")
		sb.append("phoneNumber = '$phoneNumber'").append(",")
		sb.append("profilePicURL = '$profilePicURL'").append(",")
		sb.append("name = '$name'").append(",")
		sb.append("id = '$id'").append(",")
		sb.append("email = '$email'").append(",")
		sb.append("status = '$status'")
		sb.append("}")
		return sb.toString()
	}
}
