/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): a Long meta value. */
package com.kaltura.client.types;

public class LongValue extends Value {
    private Long value;

    public Long getValue() { return value; }
    public void setValue(Long value) { this.value = value; }
}
