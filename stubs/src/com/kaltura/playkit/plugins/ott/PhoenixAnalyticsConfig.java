/* Stand-in for the PlayKit Phoenix analytics plugin (not served): its configuration. */
package com.kaltura.playkit.plugins.ott;

import com.google.gson.JsonObject;

public class PhoenixAnalyticsConfig {
    private final int partnerId;
    private final String baseUrl;
    private final String ks;
    private final int timerInterval;
    private boolean experimentalLiveMediaHit;

    public PhoenixAnalyticsConfig(int partnerId, String baseUrl, String ks, int timerInterval) {
        this.partnerId = partnerId;
        this.baseUrl = baseUrl;
        this.ks = ks;
        this.timerInterval = timerInterval;
    }

    public PhoenixAnalyticsConfig setExperimentalLiveMediaHit(boolean value) { experimentalLiveMediaHit = value; return this; }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("partnerId", partnerId);
        json.addProperty("baseUrl", baseUrl);
        json.addProperty("ks", ks);
        json.addProperty("timerInterval", timerInterval);
        json.addProperty("experimentalLiveMediaHit", experimentalLiveMediaHit);
        return json;
    }
}
