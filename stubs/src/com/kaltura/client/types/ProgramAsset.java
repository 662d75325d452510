/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): an EPG programme of a live channel. */
package com.kaltura.client.types;

public class ProgramAsset extends Asset {
    private Long epgChannelId;
    private String epgId;
    private Long linearAssetId;
    private String crid;
    private Boolean enableCatchUp;
    private Boolean enableStartOver;
    private Boolean enableTrickPlay;

    public Long getEpgChannelId() { return epgChannelId; }
    public String getEpgId() { return epgId; }
    public Long getLinearAssetId() { return linearAssetId; }
    public String getCrid() { return crid; }
    public Boolean getEnableCatchUp() { return enableCatchUp; }
    public Boolean getEnableStartOver() { return enableStartOver; }
    public Boolean getEnableTrickPlay() { return enableTrickPlay; }
}
