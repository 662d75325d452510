/*
 * Stand-in for com.kaltura.tvplayer.config.MediaEntryCacheConfig of the Kaltura TV-player SDK (not served):
 * the media-entry cache settings the device config carries in its player settings.
 */
package com.kaltura.tvplayer.config;

public class MediaEntryCacheConfig {
    private Boolean allowMediaEntryCaching;
    private Integer maxMediaEntryCacheSize;
    private Integer timeoutMs;
}
