package com.calletro.identityservice.tasks;

import android.os.Handler;
import android.os.Looper;

import com.calletro.identityservice.AISUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.ConnectionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds (register) or removes this device's push tag at the identity service: POST {identity host}push_tags/register
 * or push_tags/unregister with the device uuid and the tag. The listener gets true on success.
 */
public class PushTagRegistrationTask extends Thread {
    private final String tag;
    private final boolean register;
    private final AsyncTaskListener listener;

    public PushTagRegistrationTask(String tag, boolean register, AsyncTaskListener listener) {
        this.tag = tag;
        this.register = register;
        this.listener = listener;
    }

    @Override
    public void run() {
        Handler main = new Handler(Looper.getMainLooper());
        Map<String, String> body = new HashMap<>();
        body.put("uuid", AISUtil.getUUID());
        body.put("tag", tag);
        try {
            ConnectionManager.doPost(AISUtil.getHostUrl() + "push_tags/" + (register ? "register" : "unregister"),
                    SerializationUtils.toJson(body), null);
            main.post(() -> listener.onTaskComplete(Boolean.TRUE));
        } catch (Exception e) {
            main.post(() -> listener.handleException(e));
        }
    }
}
