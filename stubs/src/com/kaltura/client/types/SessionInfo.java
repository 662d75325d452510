/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): a session started from an app token. */
package com.kaltura.client.types;

public class SessionInfo extends ObjectBase {
    private String ks;

    public String getKs() { return ks; }
}
