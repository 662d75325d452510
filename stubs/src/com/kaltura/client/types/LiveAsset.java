/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): a live channel. */
package com.kaltura.client.types;

public class LiveAsset extends MediaAsset {
    private Boolean enableStartOver;
    private Boolean enableTrickPlay;
    private Long catchUpBuffer;

    public Boolean getEnableStartOver() { return enableStartOver; }
    public Boolean getEnableTrickPlay() { return enableTrickPlay; }
    public Long getCatchUpBuffer() { return catchUpBuffer; }
}
