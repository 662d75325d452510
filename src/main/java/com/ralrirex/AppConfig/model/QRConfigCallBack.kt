/*
 * Outcome of a login-QR request: the parsed reply, or a failure code and message.
 */
package com.ralrirex.AppConfig.model

interface QRConfigCallBack {
    fun success(status: Boolean, qrDataResponse: QRConfigResponse?)
    fun failure(status: Boolean, errorCode: Int, errorMessage: String)
}
