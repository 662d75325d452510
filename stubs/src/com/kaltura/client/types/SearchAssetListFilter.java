/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): asset search answered as a list. */
package com.kaltura.client.types;

public class SearchAssetListFilter extends SearchAssetFilter {
    private Boolean excludeWatched;

    public void setExcludeWatched(Boolean excludeWatched) { this.excludeWatched = excludeWatched; }
}
