/*
 * A config live-screen entry; Gson fills name, displayOrder and icon, each null when absent.
 */
package com.ralrirex.AppConfig.model

import com.google.gson.annotations.SerializedName

class LiveScreenDto {

    @SerializedName("name")
    var name: String? = null

    @SerializedName("displayOrder")
    var displayOrder: Int? = null

    @SerializedName("icon")
    var icon: String? = null
}
