/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): base of the meta values. */
package com.kaltura.client.types;

public class Value extends ObjectBase {
    private String description;

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
