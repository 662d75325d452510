/*
 * Posts a session request to the identity service and parses the JSON answer into an
 * APCreateSessionResponse. The body is built once in the constructor. post calls onTaskStart on
 * the caller's thread and makes the request on a new background thread. It then delivers the
 * response or the exception to the listener on the main thread. Each call to post sends a new
 * request with the same body.
 */
package com.calletro.identityservice.loader;

import android.os.Handler;
import android.os.Looper;

import com.calletro.identityservice.AISUtil;
import com.calletro.identityservice.model.APAuthTypes;
import com.calletro.identityservice.model.APCreateSessionResponse;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.ConnectionManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** POST {identity host}sessions with the app id, device id and device auth token. */
public class APCreateSessionRequest {
    private final AsyncTaskListener<APCreateSessionResponse> listener;
    private final Map<String, String> body = new HashMap<>();

    public APCreateSessionRequest(AsyncTaskListener<APCreateSessionResponse> listener, String appId, String deviceId,
                                  String deviceAuthToken, APAuthTypes authType) {
        this.listener = listener;
        body.put("app_id", appId);
        body.put("device_id", deviceId);
        body.put("device_auth_token", deviceAuthToken);
        // The enum name is lower-cased with the root locale, so DEVICE_ID is sent as "device_id"
        // whatever the device's language.
        body.put("auth_type", authType.name().toLowerCase(Locale.ROOT));
    }

    public void post() {
        // Runs synchronously, before the thread starts, on whichever thread calls post.
        listener.onTaskStart();
        // Created on the calling thread but bound to the main looper, so results land on the main
        // thread even when post is called from elsewhere.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String json = ConnectionManager.doPost(AISUtil.getHostUrl() + "sessions", SerializationUtils.toJson(body), null);
                APCreateSessionResponse response = SerializationUtils.fromJson(json, APCreateSessionResponse.class);
                // Posting to the main thread lets listener code touch views directly.
                main.post(() -> listener.onTaskComplete(response));
            } catch (Exception e) {
                // Any failure in the request or the parsing goes to handleException, and
                // onTaskComplete is then not called.
                main.post(() -> listener.handleException(e));
            }
        }).start();
    }
}
