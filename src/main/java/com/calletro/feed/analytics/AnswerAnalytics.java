/*
 * Each method logs one named event through AnalyticsAgentUtil with a parameter map from params,
 * which always holds the timeline id plus the event's own key and value pairs.
 */
package com.calletro.feed.analytics;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.stars.commons.model.APFeedAnswer;
import com.calletro.stars.commons.model.APFeedEntry;

import java.util.HashMap;
import java.util.Map;

/** The feed's analytics events, each with the timeline it happened on. */
public class AnswerAnalytics {
    /**
     * Varargs are read as key, value, key, value; a trailing key without a value is dropped, so
     * ("t", "a", "1", "b") gives Timeline ID=t and a=1. A later duplicate key overwrites an
     * earlier one, and null values are kept as null.
     */
    private static Map<String, String> params(String timelineId, String... pairs) {
        Map<String, String> params = new HashMap<>();
        params.put("Timeline ID", timelineId);
        for (int i = 0; i + 1 < pairs.length; i += 2) params.put(pairs[i], pairs[i + 1]);
        return params;
    }

    public static void sendEnterFeedAnalytics(String timelineId, String trigger) {
        AnalyticsAgentUtil.logEvent("Enter Feed", params(timelineId, "Trigger", trigger));
    }

    public static void sendConnectToSocialNetworksAnalytics(String timelineId, String network, String source, boolean success) {
        // success is sent as the text "true" or "false".
        AnalyticsAgentUtil.logEvent("Connect To Social Network", params(timelineId, "Network", network, "Source", source, "Success", String.valueOf(success)));
    }

    public static void sendShareAnalytics(String timelineId, String network, APFeedEntry entry) {
        // A null entry sends a null Entry ID instead of throwing.
        AnalyticsAgentUtil.logEvent("Share Feed Entry", params(timelineId, "Network", network, "Entry ID", entry == null ? null : entry.getId()));
    }

    public static void sendWriteFBPostAnalytics(String timelineId, String postId, String text) {
        AnalyticsAgentUtil.logEvent("Write Facebook Post", params(timelineId, "Post ID", postId, "Text", text));
    }

    public static void sendCommentPostAnalytics(String timelineId, String postId, String message, String text) {
        AnalyticsAgentUtil.logEvent("Comment Facebook Post", params(timelineId, "Post ID", postId, "Post", message, "Text", text));
    }

    public static void sendTweetAnalytics(String timelineId, String text) {
        AnalyticsAgentUtil.logEvent("Tweet", params(timelineId, "Text", text));
    }

    public static void sendRetweetAnalytics(String timelineId, String tweetId, String message, String hashtags) {
        AnalyticsAgentUtil.logEvent("Retweet", params(timelineId, "Tweet ID", tweetId, "Tweet", message, "Hashtags", hashtags));
    }

    public static void sendLikePostAnalytics(String timelineId, String postId, String message) {
        AnalyticsAgentUtil.logEvent("Like Facebook Post", params(timelineId, "Post ID", postId, "Post", message));
    }

    public static void sendAnswerNativeQuestionsAnalytics(String timelineId, APFeedEntry entry, APFeedAnswer answer) {
        // Here entry and answer are dereferenced directly, so both must be non-null, unlike the
        // entry in sendShareAnalytics.
        AnalyticsAgentUtil.logEvent("Answer Question", params(timelineId, "Entry ID", entry.getId(), "Answer ID", answer.getId(), "Answer", answer.getText()));
    }
}
