/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): a device of the user's household. */
package com.kaltura.client.types;

public class HouseholdDevice extends ObjectBase {
    private String udid;
    private String name;
    private Integer brandId;
    private Long lastActivityTime;

    public String getUdid() { return udid; }
    public void setUdid(String udid) { this.udid = udid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Integer getBrandId() { return brandId; }
    public void setBrandId(Integer brandId) { this.brandId = brandId; }
    public Long getLastActivityTime() { return lastActivityTime; }
}
