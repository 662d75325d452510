package com.ralrirex.AppConfig.model

import com.google.gson.annotations.SerializedName

/** A login QR: the image as a data URL and the sign-in page it points to. */
class QRConfigResponse {

    @SerializedName("qrCode")
    var qrCode: String? = null

    @SerializedName("ssoUrl")
    var ssoUrl: String? = null
}
