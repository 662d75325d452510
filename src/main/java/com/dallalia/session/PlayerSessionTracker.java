/*
 * Callers report positions in milliseconds through updatePosition, which stores the latest one
 * and, on reaching a higher quarter, sends a copy of the item parameters with position, screen
 * width and percent. getPlaybackParams builds that same map on demand.
 */
package com.dallalia.session;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows one playback: the positions the player reports, and a "video_progress" event at each quarter of the
 * duration (from the item's "duration" analytics parameter, in seconds) the first time it is passed.
 */
public class PlayerSessionTracker {
    private final AnalyticsEventListener listener;
    private final Map<String, String> itemParams;
    private final int screenWidth;
    private long position;
    /**
     * The highest quarter reported so far, starting at 0; it only grows, so 25, 50, 75 and 100 are
     * each sent at most once.
     */
    private int lastQuarter;

    public PlayerSessionTracker(AnalyticsEventListener listener, Map<String, String> itemParams, int screenWidth) {
        this.listener = listener;
        this.itemParams = itemParams;
        this.screenWidth = screenWidth;
    }

    public void updatePosition(long position) {
        this.position = position;
        long duration = durationMillis();
        if (duration <= 0) return;
        // Example: a duration of 120 s is 120000 ms; position 61000 gives 244000 / 120000 = 2, so
        // 50 is sent. Positions past the end are capped at 4.
        int quarter = (int) Math.min(4, position * 4 / duration);
        if (quarter > lastQuarter) {
            lastQuarter = quarter;
            Map<String, String> params = getPlaybackParams();
            params.put("progress_percent", String.valueOf(quarter * 25));
            listener.sendVideoProgressAnalytics("video_progress", params);
        }
    }

    public Map<String, String> getPlaybackParams() {
        Map<String, String> params = new HashMap<>(itemParams);
        params.put("position_seconds", String.valueOf(position / 1000));
        params.put("screen_width", String.valueOf(screenWidth));
        return params;
    }

    private long durationMillis() {
        try {
            // A missing or non-numeric duration throws here and gives 0, and then no progress
            // events are sent.
            return (long) (Double.parseDouble(itemParams.get("duration")) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }
}
