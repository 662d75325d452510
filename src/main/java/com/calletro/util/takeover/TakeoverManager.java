/*
 * Keeps process-wide static state for takeovers: the activity registered as listener with its URL,
 * plus a sync-button flag and a blocked timeline id. launchTakeoverListener records the pair,
 * removeTakeOverListener clears it only for the activity that registered, and handleTakeoverEvent
 * opens the event's page in an oriented web view.
 */
package com.calletro.util.takeover;

import android.app.Activity;

import com.calletro.activities.OrientedWebView;
import com.calletro.util.StringUtil;
import com.calletro.util.takeover.json.TakeoverEvent;

import java.lang.ref.WeakReference;

/** Which started activity listens to the account's takeover (activities listener) URL; the feed sync button state and the timeline that blocks takeovers. */
public class TakeoverManager {
    /**
     * Held weakly so the registration does not keep a finished activity in memory; get() may
     * return null once it is collected.
     */
    private static WeakReference<Activity> listeningActivity;
    private static String listenerUrl;

    public static void launchTakeoverListener(Activity activity, String url) {
        // A null or empty URL leaves any earlier registration in place.
        if (StringUtil.isEmpty(url)) return;
        listeningActivity = new WeakReference<>(activity);
        listenerUrl = url;
    }

    public static void removeTakeOverListener(Activity activity) {
        // Identity check, so an activity replaced by a later registration cannot clear the newer
        // one.
        if (listeningActivity != null && listeningActivity.get() == activity) {
            clear();
        }
    }

    /** Shows the takeover's page over the activity. */
    public static void handleTakeoverEvent(Activity activity, TakeoverEvent event) {
        // The event itself must not be null; portrait true locks portrait, false allows both
        // orientations.
        if (activity == null || StringUtil.isEmpty(event.getUrl())) return;
        OrientedWebView.launchOrientedWebView(activity, event.getUrl(), new OrientedWebView.OrientedWebViewOptions(
                event.isPortrait() ? OrientedWebView.Orientation.PORTRAIT : OrientedWebView.Orientation.BOTH, false, -1, null));
    }

    public static String getListenerUrl() {
        return listenerUrl;
    }

    public static void clear() {
        listeningActivity = null;
        listenerUrl = null;
    }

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
