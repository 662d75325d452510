/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): ordering by a meta. */
package com.kaltura.client.types;

import com.kaltura.client.enums.MetaTagOrderBy;

public class DynamicOrderBy extends ObjectBase {
    private String name;
    private MetaTagOrderBy orderBy;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public MetaTagOrderBy getOrderBy() { return orderBy; }
    public void setOrderBy(MetaTagOrderBy orderBy) { this.orderBy = orderBy; }
    public void orderBy(String orderBy) { this.orderBy = MetaTagOrderBy.valueOf(orderBy); }
}
