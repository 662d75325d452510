/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): page of a list request. */
package com.kaltura.client.types;

public class FilterPager extends ObjectBase {
    private Integer pageSize;
    private Integer pageIndex;

    public Integer getPageSize() { return pageSize; }
    public void setPageSize(Integer pageSize) { this.pageSize = pageSize; }
    public Integer getPageIndex() { return pageIndex; }
    public void setPageIndex(Integer pageIndex) { this.pageIndex = pageIndex; }
}
