/*
 * Holds the config's list of live screens, null when the key is absent.
 */
package com.ralrirex.AppConfig.model

import com.google.gson.annotations.SerializedName

class ScreensDto {

    @SerializedName("liveScreens")
    var liveScreens: List<LiveScreenDto>? = null
}
