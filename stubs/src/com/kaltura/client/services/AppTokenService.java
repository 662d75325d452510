/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): application tokens. */
package com.kaltura.client.services;

import com.kaltura.client.types.AppToken;
import com.kaltura.client.types.SessionInfo;
import com.kaltura.client.utils.request.RequestBuilder;

public class AppTokenService {
    public static RequestBuilder<AppToken> add(AppToken appToken) {
        return new RequestBuilder<>(AppToken.class, "apptoken", "add", "appToken", appToken);
    }

    public static RequestBuilder<SessionInfo> startSession(String id, String tokenHash, String userId, Integer expiry, String udid) {
        return new RequestBuilder<>(SessionInfo.class, "apptoken", "startSession", "id", id, "tokenHash", tokenHash,
                "userId", userId, "expiry", expiry, "udid", udid);
    }
}
