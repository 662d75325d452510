/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): product prices of media files. */
package com.kaltura.client.types;

public class ProductPriceFilter extends Filter {
    private String fileIdIn;

    public String getFileIdIn() { return fileIdIn; }
    public void setFileIdIn(String fileIdIn) { this.fileIdIn = fileIdIn; }
}
