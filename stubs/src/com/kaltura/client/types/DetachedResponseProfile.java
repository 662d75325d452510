/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): a named response profile with a filter. */
package com.kaltura.client.types;

import java.util.List;

public class DetachedResponseProfile extends BaseResponseProfile {
    private String name;
    private Filter filter;
    private List<DetachedResponseProfile> relatedProfiles;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Filter getFilter() { return filter; }
    public void setFilter(Filter filter) { this.filter = filter; }
    public List<DetachedResponseProfile> getRelatedProfiles() { return relatedProfiles; }
    public void setRelatedProfiles(List<DetachedResponseProfile> relatedProfiles) { this.relatedProfiles = relatedProfiles; }
}
