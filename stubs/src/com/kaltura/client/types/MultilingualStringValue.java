/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): a String meta value. */
package com.kaltura.client.types;

public class MultilingualStringValue extends Value {
    private String value;

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
