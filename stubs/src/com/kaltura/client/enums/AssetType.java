/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): the kind of an asset (named only as a type by the TV mini guide). */
package com.kaltura.client.enums;

import com.google.gson.annotations.SerializedName;

public enum AssetType {
    @SerializedName("media") MEDIA,
    @SerializedName("epg") EPG
}
