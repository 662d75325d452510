/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): connection settings. */
package com.kaltura.client;

public class Configuration {
    private String endpoint;
    private int connectTimeout = 10000;

    public String getEndpoint() { return endpoint; }
    public void setEndpoint(String endpoint) { this.endpoint = endpoint; }
    public int getConnectTimeout() { return connectTimeout; }
    public void setConnectTimeout(int connectTimeout) { this.connectTimeout = connectTimeout; }
}
