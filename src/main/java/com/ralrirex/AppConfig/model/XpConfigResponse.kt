package com.ralrirex.AppConfig.model

import com.google.gson.annotations.SerializedName
import unnamed.ConfigResponse

/** The app config the config service serves: its config holds the screens and the version. */
class XpConfigResponse {

    @SerializedName("data")
    var data: XpConfigData? = null

    class XpConfigData {
        @SerializedName("config")
        var config: ConfigResponse? = null
    }
}
