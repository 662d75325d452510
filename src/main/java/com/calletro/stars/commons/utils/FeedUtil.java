/*
 * Keeps the account's timelines and per-timeline customizations in static fields for the life of
 * the process. setTimelines and setFeedsCustomizationData must run before the lookups, which
 * otherwise find nothing and return null. The inline-banner helpers read through the customization
 * map. attachImage downloads an entry's image on a new thread, inserts it into the media store,
 * and posts back to the main thread to open a share chooser. sendMAUEvent sends the account id and
 * the entry point to analytics.
 */
package com.calletro.stars.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.stars.commons.model.APFeedCustomization;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.model.APStarsBanner;
import com.calletro.stars.commons.model.APTimeline;
import com.calletro.util.AppData;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The account's feed timelines and their customizations, kept for the app's run; feed sharing and usage events. */
public class FeedUtil {
    /**
     * Never null: setTimelines swaps in an empty list for null. A given list is kept by reference,
     * not copied.
     */
    private static List<APTimeline> timelines = new ArrayList<>();
    /**
     * Keyed by timeline id; a later put for the same id replaces the earlier customization.
     */
    private static final Map<String, APFeedCustomization> customizations = new HashMap<>();

    public static void setTimelines(List<APTimeline> list) {
        timelines = list == null ? new ArrayList<APTimeline>() : list;
    }

    public static APTimeline getTimeline(String timelineId) {
        for (APTimeline timeline : timelines) {
            // Checking the stored id first skips timelines without one, and a null timelineId
            // never matches.
            if (timeline.getId() != null && timeline.getId().equals(timelineId)) return timeline;
        }
        return null;
    }

    /** The first feed timeline of the account, or null. */
    public static APTimeline getFeedFirstTimeLine() {
        for (APTimeline timeline : timelines) {
            // Calling equals on the constant means a timeline with a null type is skipped instead
            // of throwing.
            if (APTimeline.TimelineType.feed.equals(timeline.getType())) return timeline;
        }
        return null;
    }

    public static APFeedCustomization getFeedsCustomizationData(String timelineId) {
        return customizations.get(timelineId);
    }

    public static void setFeedsCustomizationData(APFeedCustomization customization, String timelineId) {
        customizations.put(timelineId, customization);
    }

    public static APStarsBanner getInlineBanner(String timelineId) {
        APFeedCustomization customization = getFeedsCustomizationData(timelineId);
        // Null when no customization is stored for the id or it has no inline banner;
        // isInlineBannerEnabled is just this null test.
        return customization == null ? null : customization.getInline_banner();
    }

    public static boolean isInlineBannerEnabled(String timelineId) {
        return getInlineBanner(timelineId) != null;
    }

    /** Starts the share: with the entry's image attached when it has one (fetched first), else the text alone. */
    public static void attachImage(final Context context, APFeedEntry entry, final Intent shareIntent) {
        final String imageUrl = entry != null && entry.getImage() != null ? entry.getImage().getDefault_image() : null;
        if (imageUrl == null) {
            startShare(context, shareIntent);
            return;
        }
        // Created on the calling thread but bound to the main looper, so the chooser is always
        // started on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        // The download runs on its own thread because Android refuses network access on the main
        // thread.
        new Thread(() -> {
            try (InputStream in = new URL(imageUrl).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "feed", null);
                if (path != null) {
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                }
            } catch (Exception ignored) {
                // shared without the image
            }
            // Runs whether or not the download succeeded, so the share opens in every case.
            main.post(() -> startShare(context, shareIntent));
        }).start();
    }

    private static void startShare(Context context, Intent shareIntent) {
        Intent chooser = Intent.createChooser(shareIntent, null);
        // A context that is not an activity, such as the application, can start an activity only
        // in a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** Reports a monthly-active-user event of the feed (entered from the feed screen or not). */
    public static void sendMAUEvent(Context context, boolean fromFeed) {
        Map<String, String> params = new HashMap<>();
        // Read from the app properties; the value is null if the property is absent.
        params.put("Account ID", AppData.getProperty("accountId"));
        params.put("From Feed", String.valueOf(fromFeed));
        AnalyticsAgentUtil.logEvent("Feed MAU", params);
    }
}
