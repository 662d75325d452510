/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): asset search filter (KSQL, ordering by a
 * meta, grouping). */
package com.kaltura.client.types;

import java.util.List;

public class AssetFilter extends Filter {
    private String kSql;
    private DynamicOrderBy dynamicOrderBy;
    private List<AssetGroupBy> groupBy;

    public String getKSql() { return kSql; }
    public void setKSql(String kSql) { this.kSql = kSql; }
    public DynamicOrderBy getDynamicOrderBy() { return dynamicOrderBy; }
    public void setDynamicOrderBy(DynamicOrderBy dynamicOrderBy) { this.dynamicOrderBy = dynamicOrderBy; }
    public List<AssetGroupBy> getGroupBy() { return groupBy; }
    public void setGroupBy(List<AssetGroupBy> groupBy) { this.groupBy = groupBy; }
}
