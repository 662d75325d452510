/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): an application token that later starts
 * sessions (token hash = SHA-256 of KS + token). */
package com.kaltura.client.types;

public class AppToken extends ObjectBase {
    private String id;
    private String token;
    private Integer expiry;
    private Integer sessionDuration;
    private String hashType;

    public String getId() { return id; }
    public String getToken() { return token; }
    public void expiry(String expiry) { this.expiry = Integer.valueOf(expiry); }
    public void sessionDuration(String sessionDuration) { this.sessionDuration = Integer.valueOf(sessionDuration); }
    public void hashType(String hashType) { this.hashType = hashType; }
}
