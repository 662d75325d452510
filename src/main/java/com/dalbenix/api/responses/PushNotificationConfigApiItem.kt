/*
 * Describes one push-notification setting: its id, display name, tags, and whether it is on by
 * default.
 */
package com.dalbenix.api.responses

import com.google.gson.annotations.SerializedName

data class PushNotificationConfigApiItem(
    @SerializedName("id")
    val id: Int,

    @SerializedName("display_name")
    val displayName: String,

    @SerializedName("enabled")
    val enabledByDefault: Boolean,

    @SerializedName("tags")
    val tags: List<String>
)
