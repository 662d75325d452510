/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): the KS of a login. */
package com.kaltura.client.types;

public class LoginSession extends ObjectBase {
    private String ks;

    public String getKs() { return ks; }
}
