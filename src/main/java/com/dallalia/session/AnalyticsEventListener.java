package com.dallalia.session;

import java.util.Map;

/** Receives the progress events a player session produces. */
public interface AnalyticsEventListener {
    void sendVideoProgressAnalytics(String eventName, Map<String, String> params);
}
