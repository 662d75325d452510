/*
 * Request bodies for the user-management calls: each outer class wraps one message object, which
 * Gson writes under the key in its SerializedName, as in {"LogOutUserRequestMessage": {...}}.
 */
package com.fendavel.sott.usermanagment.networkManager.retrofit.requests

import com.google.gson.annotations.SerializedName

data class GenerateDeviceActivationCodeRequest(
    @SerializedName("GenerateDeviceActivationCodeRequestMessage") val message: DeviceMessage
) {
    data class DeviceMessage(
        val deviceType: String, val serialNo: String?, val deviceName: String?, val modelNo: String?,
        val os: String, val isNewCode: Boolean
    )
}

data class TokenRequest(@SerializedName("RequestMessage") val message: TokenMessage) {
    data class TokenMessage(val accessToken: String?)
}

data class LogOutUserRequest(@SerializedName("LogOutUserRequestMessage") val message: KsMessage) {
    data class KsMessage(val accessToken: String?, val ks: String?)
}

data class ActiveSubscriptionsRequest(
    @SerializedName("GetActiveSubscriptionsRequestMessage") val message: RequestTypeMessage
) {
    data class RequestTypeMessage(val accessToken: String?, val requestType: String)
}

/**
 * This TokenMessage is a different type from the one nested in TokenRequest: it carries a non-null
 * refreshToken rather than an accessToken.
 */
data class RefreshTokenRequest(@SerializedName("RefreshTokenRequestMessage") val message: TokenMessage) {
    data class TokenMessage(val refreshToken: String)
}
