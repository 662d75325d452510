/*
 * Plain mutable holder for ad settings that travels with a playable. It has no logic of its own:
 * each private field is read and written through its own getter and setter pair, and the object is
 * Serializable along with its string and boolean fields.
 */
package com.calletro.plugin_manager.playersmanager;

import java.io.Serializable;

/** The ad to play before an item, and how to report it. */
public class AdsConfiguration implements Serializable {
    private String unitId;
    /**
     * Starts true, so a newly constructed configuration has it set until setCallPlayer(false) is
     * called, while skipAd starts false.
     */
    private boolean callPlayer = true;
    private String categoryId;
    private String extensionName;
    private String analyticsScreenName;
    private String screenType;
    private boolean skipAd;

    public String getUnitId() { return unitId; }
    public void setUnitId(String unitId) { this.unitId = unitId; }
    public boolean isCallPlayer() { return callPlayer; }
    public void setCallPlayer(boolean callPlayer) { this.callPlayer = callPlayer; }
    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public String getExtensionName() { return extensionName; }
    public void setExtensionName(String extensionName) { this.extensionName = extensionName; }
    public String getAnalyticsScreenName() { return analyticsScreenName; }
    public void setAnalyticsScreenName(String name) { this.analyticsScreenName = name; }
    public String getScreenType() { return screenType; }
    public void setScreenType(String screenType) { this.screenType = screenType; }
    public boolean isSkipAd() { return skipAd; }
    public void setSkipAd(boolean skipAd) { this.skipAd = skipAd; }
}
