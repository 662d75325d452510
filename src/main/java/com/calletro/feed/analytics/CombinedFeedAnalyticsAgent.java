/*
 * Logs one "Enter Feed Detailed View" event with the timeline, entry type and entry id; null
 * values go into the map as they are, which HashMap accepts.
 */
package com.calletro.feed.analytics;

import com.calletro.analytics.AnalyticsAgentUtil;

import java.util.HashMap;
import java.util.Map;

/** Analytics of the feed item detail screen. */
public class CombinedFeedAnalyticsAgent {
    public static void sendEnterDetailedViewAnalytics(String timelineId, String entryType, String entryId) {
        Map<String, String> params = new HashMap<>();
        params.put("Timeline ID", timelineId);
        params.put("Entry Type", entryType);
        params.put("Entry ID", entryId);
        AnalyticsAgentUtil.logEvent("Enter Feed Detailed View", params);
    }
}
