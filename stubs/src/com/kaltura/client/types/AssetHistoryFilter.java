/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): watch history by asset type and status. */
package com.kaltura.client.types;

public class AssetHistoryFilter extends Filter {
    private String typeIn;
    private String statusEqual;
    private String daysLessThanOrEqual;

    public String getTypeIn() { return typeIn; }
    public void setTypeIn(String typeIn) { this.typeIn = typeIn; }
    public void statusEqual(String statusEqual) { this.statusEqual = statusEqual; }
    public void daysLessThanOrEqual(String days) { this.daysLessThanOrEqual = days; }
}
