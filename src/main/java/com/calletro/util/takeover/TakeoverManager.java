package com.calletro.util.takeover;

/** Takeover state: whether the feed sync button is active and which timeline blocks takeovers. */
public class TakeoverManager {
    private static boolean syncButtonActive;
    private static String blockedTimeline;

    public static void setIsSyncButtonActive(boolean active) {
        syncButtonActive = active;
    }

    public static boolean isSyncButtonActive() {
        return syncButtonActive;
    }

    public static void updateBlockedTimeline(String timelineId) {
        blockedTimeline = timelineId;
    }

    public static void removeBlockedTimeline() {
        blockedTimeline = null;
    }

    public static String getBlockedTimeline() {
        return blockedTimeline;
    }
}
