/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): bookmarks of assets. */
package com.kaltura.client.types;

public class BookmarkFilter extends Filter {
    private String assetIdIn;
    private String assetTypeEqual;

    public void assetIdIn(String assetIdIn) { this.assetIdIn = assetIdIn; }
    public void assetTypeEqual(String assetTypeEqual) { this.assetTypeEqual = assetTypeEqual; }
}
