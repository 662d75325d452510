/* Stand-in for the PlayKit player kit (com.kaltura.playkit, not served): adaptive-bitrate limits. */
package com.kaltura.playkit.player;

public class ABRSettings {
    long minVideoBitrate = 0;
    long maxVideoBitrate = Long.MAX_VALUE;

    public ABRSettings setMinVideoBitrate(long bitrate) { minVideoBitrate = bitrate; return this; }
    public ABRSettings setMaxVideoBitrate(long bitrate) { maxVideoBitrate = bitrate; return this; }
}
