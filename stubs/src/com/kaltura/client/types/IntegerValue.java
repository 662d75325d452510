/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): a Integer meta value. */
package com.kaltura.client.types;

public class IntegerValue extends Value {
    private Integer value;

    public Integer getValue() { return value; }
    public void setValue(Integer value) { this.value = value; }
}
