/* Stand-in for the PlayKit Kava analytics plugin (not served): its configuration. */
package com.kaltura.playkit.plugins.kava;

public class KavaAnalyticsConfig {
    private String applicationVersion;
    private int partnerId;
    private String userId;
    private String entryId;

    public KavaAnalyticsConfig setApplicationVersion(String v) { applicationVersion = v; return this; }
    public KavaAnalyticsConfig setPartnerId(Integer id) { partnerId = id == null ? 0 : id; return this; }
    public KavaAnalyticsConfig setUserId(String id) { userId = id; return this; }
    public KavaAnalyticsConfig setEntryId(String id) { entryId = id; return this; }
    public String getApplicationVersion() { return applicationVersion; }
    public int getPartnerId() { return partnerId; }
    public String getUserId() { return userId; }
    public String getEntryId() { return entryId; }
}
