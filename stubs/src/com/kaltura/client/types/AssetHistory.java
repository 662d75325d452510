/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): the watch history of one asset. */
package com.kaltura.client.types;

public class AssetHistory extends ObjectBase {
    private Long assetId;
    private Integer position;
    private Integer duration;
    private Boolean finishedWatching;

    public Long getAssetId() { return assetId; }
    public Integer getPosition() { return position; }
    public Integer getDuration() { return duration; }
    public Boolean getFinishedWatching() { return finishedWatching; }
}
