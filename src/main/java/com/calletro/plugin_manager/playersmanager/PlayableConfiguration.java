/*
 * The fields are written only through the nested Builder. build returns the very object the
 * builder has been filling, so a setter called on the builder after build still changes the
 * configuration already handed out.
 */
package com.calletro.plugin_manager.playersmanager;

import java.io.Serializable;

/** How to play an item: a segment (start/end seconds) and its ads. */
public class PlayableConfiguration implements Serializable {
    /**
     * Boxed, so both stay null when setStartEndTime was never called; the builder always sets the
     * two together.
     */
    private Integer startTime;
    private Integer endTime;
    private AdsConfiguration adsConfiguration;

    public Integer getStartTime() { return startTime; }
    public Integer getEndTime() { return endTime; }
    public AdsConfiguration getAdsConfiguration() { return adsConfiguration; }

    public static class Builder {
        private final PlayableConfiguration configuration = new PlayableConfiguration();

        public Builder setStartEndTime(int start, int end) {
            configuration.startTime = start;
            configuration.endTime = end;
            return this;
        }

        public Builder setAdsConfiguration(AdsConfiguration adsConfiguration) {
            configuration.adsConfiguration = adsConfiguration;
            return this;
        }

        public PlayableConfiguration build() {
            return configuration;
        }
    }
}
