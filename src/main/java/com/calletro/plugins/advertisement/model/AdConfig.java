package com.calletro.plugins.advertisement.model;

import com.calletro.plugins.advertisement.view.AdType;

/** What ad to load: unit id, type and the provider's size name. */
public class AdConfig {
    private final String adUnitId;
    private final AdType adType;
    private final String adSize;

    public AdConfig(String adUnitId, AdType adType, String adSize) {
        this.adUnitId = adUnitId;
        this.adType = adType;
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getAdSize() {
        return adSize;
    }
}
