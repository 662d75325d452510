/*
 * Groups the API's push-notification settings, app tabs, a per-session interstitial limit and the
 * minimum Android version string.
 */
package com.dalbenix.api.responses

import com.google.gson.annotations.SerializedName

data class TabsAndMiscItemsResponse(
    @SerializedName("row")
    val rows: List<PushNotificationConfigApiItem>,

    @SerializedName("appTab")
    val tabs: List<TabApiItem>,

    @SerializedName("maavaron_num")
    val interstitialLimitPerSession: Int,

    @SerializedName("minimumVersionAndroid")
    val minAndroidVersion: String
)
