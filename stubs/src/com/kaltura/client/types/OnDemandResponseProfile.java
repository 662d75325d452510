/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): the properties an answer is trimmed to. */
package com.kaltura.client.types;

public class OnDemandResponseProfile extends DetachedResponseProfile {
    private String retrievedProperties;

    public String getRetrievedProperties() { return retrievedProperties; }
    public void setRetrievedProperties(String retrievedProperties) { this.retrievedProperties = retrievedProperties; }
}
