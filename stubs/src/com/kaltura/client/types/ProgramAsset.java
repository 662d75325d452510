/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): an EPG programme of a live channel. */
package com.kaltura.client.types;

public class ProgramAsset extends Asset {
    private Long epgChannelId;
    private Long linearAssetId;
    private Boolean enableCatchUp;
    private Boolean enableStartOver;

    public Long getEpgChannelId() { return epgChannelId; }
    public Long getLinearAssetId() { return linearAssetId; }
    public Boolean getEnableCatchUp() { return enableCatchUp; }
    public Boolean getEnableStartOver() { return enableStartOver; }
}
