/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): the user and session of a login. */
package com.kaltura.client.types;

public class LoginResponse extends ObjectBase {
    private OTTUser user;
    private LoginSession loginSession;

    public OTTUser getUser() { return user; }
    public LoginSession getLoginSession() { return loginSession; }
}
