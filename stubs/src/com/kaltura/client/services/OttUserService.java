/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): user logins and the signed-in user. */
package com.kaltura.client.services;

import com.kaltura.client.types.LoginResponse;
import com.kaltura.client.types.LoginSession;
import com.kaltura.client.types.OTTUser;
import com.kaltura.client.types.StringValue;
import com.kaltura.client.utils.request.RequestBuilder;

import java.util.Map;

public class OttUserService {
    public static RequestBuilder<LoginSession> anonymousLogin(int partnerId, String udid) {
        return new RequestBuilder<>(LoginSession.class, "ottuser", "anonymousLogin", "partnerId", partnerId, "udid", udid);
    }

    public static RequestBuilder<LoginResponse> login(int partnerId, String username, String password,
                                                      Map<String, StringValue> extraParams, String udid) {
        return new RequestBuilder<>(LoginResponse.class, "ottuser", "login", "partnerId", partnerId, "username", username,
                "password", password, "extraParams", extraParams, "udid", udid);
    }

    public static RequestBuilder<LoginResponse> loginWithPin(int partnerId, String pin, String udid, String secret) {
        return new RequestBuilder<>(LoginResponse.class, "ottuser", "loginWithPin", "partnerId", partnerId, "pin", pin,
                "udid", udid, "secret", secret);
    }

    public static RequestBuilder<OTTUser> get() {
        return new RequestBuilder<>(OTTUser.class, "ottuser", "get");
    }

    public static RequestBuilder<Boolean> logout() {
        return new RequestBuilder<>(Boolean.class, "ottuser", "logout");
    }
}
