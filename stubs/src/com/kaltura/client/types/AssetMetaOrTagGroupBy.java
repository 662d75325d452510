/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): grouping of search results by a meta or tag. */
package com.kaltura.client.types;

public class AssetMetaOrTagGroupBy extends AssetGroupBy {
    private String value;

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
