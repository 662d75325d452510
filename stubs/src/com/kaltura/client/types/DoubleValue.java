/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): a Double meta value. */
package com.kaltura.client.types;

public class DoubleValue extends Value {
    private Double value;

    public Double getValue() { return value; }
    public void setValue(Double value) { this.value = value; }
}
