/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): the kind of id an asset is asked by. */
package com.kaltura.client.enums;

import com.google.gson.annotations.SerializedName;

public enum AssetReferenceType {
    @SerializedName("media") MEDIA,
    @SerializedName("epg_internal") EPG_INTERNAL
}
