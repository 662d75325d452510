/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): a named response profile with a filter. */
package com.kaltura.client.types;

public class DetachedResponseProfile extends BaseResponseProfile {
    private String name;
    private Filter filter;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Filter getFilter() { return filter; }
    public void setFilter(Filter filter) { this.filter = filter; }
}
