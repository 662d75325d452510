/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): base of the list filters. */
package com.kaltura.client.types;

public class Filter extends ObjectBase {
    private String orderBy;

    public String getOrderBy() { return orderBy; }
    public void setOrderBy(String orderBy) { this.orderBy = orderBy; }
    public void orderBy(String orderBy) { this.orderBy = orderBy; }
}
