/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): a Boolean meta value. */
package com.kaltura.client.types;

public class BooleanValue extends Value {
    private Boolean value;

    public Boolean getValue() { return value; }
    public void setValue(Boolean value) { this.value = value; }
}
