/*
 * Stand-in for the CoolaData analytics SDK (vendor SDK, not served): trackEvent queues events as JSON;
 * flush posts the queue as one JSON array to the collector URL of the system property
 * "cooladata.collector" (no property: the events stay queued).
 */
package com.cooladata.android;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Events wait in one static queue; flush copies and clears it under the class lock, then posts it
 * on a daemon thread to the collector URL plus the app key (empty before setup). A failed post is
 * only logged, so that batch is lost.
 */
public class CoolaDataTracker {
    private static final List<JSONObject> queue = new ArrayList<>();
    private static CoolaDataTrackerOptions options;

    public static void setup(Context context, CoolaDataTrackerOptions trackerOptions) {
        options = trackerOptions;
    }

    public static synchronized void trackEvent(String eventName, Map<String, Object> properties) {
        try {
            JSONObject event = new JSONObject(properties);
            event.put("event_name", eventName);
            event.put("event_timestamp_epoch", System.currentTimeMillis());
            queue.add(event);
        } catch (Exception e) {
            Log.w("CoolaData", "event dropped: " + e);
        }
    }

    public static void flush() {
        final String collector = System.getProperty("cooladata.collector");
        final JSONArray batch;
        synchronized (CoolaDataTracker.class) {
            if (collector == null || queue.isEmpty()) return;
            batch = new JSONArray(queue);
            queue.clear();
        }
        final String appKey = options == null ? "" : options.appKey;
        Thread sender = new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(collector + appKey).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(batch.toString().getBytes(StandardCharsets.UTF_8));
                }
                Log.v("CoolaData", "flushed " + batch.length() + " events: " + c.getResponseCode());
                c.disconnect();
            } catch (Exception e) {
                Log.w("CoolaData", "flush failed: " + e);
            }
        }, "cooladata-flush");
        sender.setDaemon(true);
        sender.start();
    }
}
