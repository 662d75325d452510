/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): asset search by KSQL and asset types. */
package com.kaltura.client.types;

public class SearchAssetFilter extends AssetFilter {
    private String typeIn;

    public String getTypeIn() { return typeIn; }
    public void setTypeIn(String typeIn) { this.typeIn = typeIn; }
    public void typeIn(String typeIn) { this.typeIn = typeIn; }
}
