/*
 * Forwards the app's analytics events to the CoolaData tracker. Each logging method adds
 * parameters to the shared pendingParams map, and trackEvent sends them. Before sending,
 * trackEvent adds the current playable's parameters, renames the event through aliases taken from
 * the configuration, replaces spaces and slashes in names, and then clears the map. setParams has
 * to run before initializeAnalyticsAgent, because tracker setup reads appKey. A
 * PlayerSessionTracker is created for each player session; it tracks playback position and
 * supplies the parameters for the completion event.
 */
package com.dallalia;

import android.content.Context;

import com.dallalia.session.AnalyticsEventListener;
import com.dallalia.session.PlayerSessionTracker;
import com.calletro.analytics.BaseAnalyticsAgent;
import com.calletro.app.CustomApplication;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.model.APChannel;
import com.calletro.player.VideoAdsUtil;
import com.calletro.player.wrappers.PlayerViewWrapper;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.PreferenceUtil;
import com.cooladata.android.CoolaDataTracker;
import com.cooladata.android.CoolaDataTrackerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CooladataAnalyticsAgent extends BaseAnalyticsAgent implements AnalyticsEventListener {

    private static final String LOG_TAG = "CooladataAnalyticsAgent";

    private PlayerSessionTracker playerSession;
    private String appKey;

    private Playable currentPlayable = null;
    /**
     * Filled from every configuration entry, app_key included, and maps an incoming event name to
     * the name that is sent.
     */
    private Map<String, String> eventAliases = new HashMap<>();
    /**
     * Collects parameters between calls; trackEvent drains it, so each sent event carries only
     * what was added since the previous send.
     */
    private Map<String, String> pendingParams = new HashMap<>();

    /**
     * Preroll becomes "preroll_finished" and Midroll becomes "midroll_finished", and either is
     * then passed through the aliases; any other ad type returns the name unchanged.
     */
    private String resolveAdEventName(String eventName, String videoAdType) {
        if(VideoAdsUtil.AdVideoType.Preroll.toString().equals(videoAdType)) {
            eventName = "preroll_finished";
        } else if(VideoAdsUtil.AdVideoType.Midroll.toString().equals(videoAdType)) {
            eventName = "midroll_finished";
        } else {
            return eventName;
        }
        return mapEventName(eventName);
    }

    /**
     * Merges extra parameters from the playable's configuration with the playable's own analytics
     * params.
     */
    private Map<String, String> collectParams(Playable playable) {
        Map<String, String> params = new HashMap<>();

        if(playable instanceof APChannel) {
            APChannel channel = (APChannel) playable;

            // For a channel with id 7 the extension key is "ch_7_analytics", and its value is
            // expected to be a JSON object string.
            String analyticsParamsKey = "ch_" + channel.getId() + "_analytics";
            String additionalAnalyticsParamsString = (String)AppData.getAPAccount().getExtension(analyticsParamsKey);
            if (additionalAnalyticsParamsString != null) try {
                JSONObject additionalAnalyticsParams = new JSONObject(additionalAnalyticsParamsString);
                Iterator<String> keysIterator = additionalAnalyticsParams.keys();
                while (keysIterator.hasNext()) {
                    String key = keysIterator.next();
                    // Values are stored through toString, so nested JSON arrives as its text form.
                    String value = additionalAnalyticsParams.get(key).toString();
                    params.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if(playable instanceof APAtomEntry.APAtomEntryPlayable) {
            APAtomEntry entry = ((APAtomEntry.APAtomEntryPlayable)playable).getEntry();

            try {
                Map additionalAnalyticParams = entry.getExtension("analytics_extra_params", Map.class);
                params.putAll(additionalAnalyticParams);
            } catch (Exception e) {
                APLogger.error(LOG_TAG, e.getMessage());
            }
        }

        // The analytics params may have duplicate keys, while sending this data to cooladata
        // a follow-up params list may override the preceding ones.
        Map<String, String> analyticsParams = playable.getAnalyticsParams();
        // Added last, so the playable's own params win over extension params with the same key.
        params.putAll(analyticsParams);

        return params;
    }

    private void trackEvent(String eventName) {
        // Playable params are merged into the pending ones and override any event parameter that
        // has the same key.
        if(currentPlayable != null) {
            pendingParams.putAll(collectParams(currentPlayable));
        }

        Map<String, Object> params = new HashMap<>();
        for(Map.Entry<String, String> entry : pendingParams.entrySet()) {
            // Keys are sanitized as well; for example "Video Ad Type" is sent as "Video_Ad_Type".
            params.put(sanitizeEventName(entry.getKey()), entry.getValue());
        }

        // The alias lookup runs again here, so a name that callers already mapped can be mapped a
        // second time if it is itself an alias key.
        String finalEventName = sanitizeEventName(mapEventName(eventName));
        CoolaDataTracker.trackEvent(finalEventName, params);
        // Clearing after the send keeps one event's parameters from leaking into the next.
        pendingParams.clear();
        APLogger.debug(LOG_TAG, "Cooladata is tracking event: " + eventName + "with data: " + params.toString());
    }

    private boolean isAdServerError(TreeMap<String, String> params) {
        return Boolean.parseBoolean(params.get("Ad Server Error"));
    }

    private String sanitizeEventName(String eventName) {
        // Each space or slash becomes an underscore, so "Play/Pause now" becomes "Play_Pause_now".
        return eventName.replaceAll("[ /]", "_");
    }

    private String mapEventName(String eventName) {
        if(eventAliases.containsKey(eventName)) {
            return eventAliases.get(eventName);
        }
        return eventName;
    }

    private boolean isWatchAdEvent(String eventName) {
        return "Watch Video Advertisement".equals(eventName);
    }

    @Override
    public void initPlayerSession(Playable playable, PlayerViewWrapper playerWrapper, int screenWidth) {
        super.initPlayerSession(playable, playerWrapper, screenWidth);
        // This agent is passed in as the session's event listener.
        playerSession = new PlayerSessionTracker(this, playable.getAnalyticsParams(), screenWidth);
        // Later events are enriched with this playable's parameters until a play-triggered event
        // clears it.
        currentPlayable = playable;
    }

    @Override
    public void initializeAnalyticsAgent(Context context) {
        super.initializeAnalyticsAgent(context);
        CoolaDataTrackerOptions conf = new CoolaDataTrackerOptions(appKey);
        CoolaDataTracker.setup(CustomApplication.getAppContext(), conf);
        // Identifies the user as soon as the tracker is set up.
        sendUserID(storage.getID());
    }

    @Override
    public void logEvent(String eventName, TreeMap<String, String> params) {
        super.logEvent(eventName, params);
        if("VOD Item: Play Was Triggered".equalsIgnoreCase(eventName)) {
            // Cleared before sending, so this event and the ones after it carry no playable params
            // until the next session starts.
            currentPlayable = null;
        }

        if(isWatchAdEvent(eventName)) {
            if(isAdServerError(params)) {
                // Ad events that report a server error are dropped, and the pending parameters are
                // left in place.
                return;
            }
            String adType = params.get("Video Ad Type");
            eventName = resolveAdEventName(eventName, adType);
        } else {
            eventName = mapEventName(eventName);
        }

        pendingParams.putAll(params);
        trackEvent(eventName);
    }

    @Override
    public void logPauseEvent(long position) {
        super.logPauseEvent(position);
        if (playerSession != null) {
            playerSession.updatePosition(position);
        }
    }

    @Override
    public void logSeekEndEvent(int position) {
        super.logSeekEndEvent(position);
        if (playerSession != null) {
            playerSession.updatePosition(position);
        }
    }

    @Override
    public void logSeekStartEvent(long position) {
        super.logSeekStartEvent(position);
        if (playerSession != null) {
            playerSession.updatePosition(position);
        }
    }

    @Override
    public void logVideoEndEvent(long position) {
        super.logVideoEndEvent(position);
        if (playerSession != null) {
            playerSession.updatePosition(position);
            // The completion event is sent only when a player session exists, and it carries the
            // session's playback parameters.
            pendingParams.putAll(playerSession.getPlaybackParams());
            trackEvent("video_completed");
        }
    }

    @Override
    public void logVideoEvent(String eventName, TreeMap<String, String> params) {
        super.logVideoEvent(eventName, params);
        pendingParams.putAll(params);

        // Marks the event as an ad event and moves "Video Ad Type" to "ad_type"; if the type is
        // absent, ad_type is stored as null.
        pendingParams.put("ad_status", "op");

        String videoAdType = pendingParams.remove("Video Ad Type");
        pendingParams.put("ad_type", videoAdType);
        trackEvent(eventName);
    }

    @Override
    public void sendVideoProgressAnalytics(String eventName, Map<String, String> params) {
        pendingParams.putAll(params);
        trackEvent(eventName);
    }

    @Override
    public void setParams(Map params) {
        super.setParams(params);
        // The params must contain "app_key", or toString is called on null.
        appKey = params.get("app_key").toString();

        Set<Map.Entry> mapValues = params.entrySet();
        for(Map.Entry entry : mapValues) {
            eventAliases.put(entry.getKey().toString(), entry.getValue().toString());
        }

        PreferenceUtil prefs = PreferenceUtil.getInstance();
        // Saved to preferences under the same key.
        prefs.setStringPref("app_key", appKey);
    }

    @Override
    public void startTimedEvent(String eventName, TreeMap<String, String> params) {
        super.startTimedEvent(eventName, params);

        if("Play VOD Item".equalsIgnoreCase(eventName) ||
           "Play Channel".equalsIgnoreCase(eventName)) {

            // The value is a JSON object string whose string pairs are merged in; the raw params
            // added next override any keys that clash.
            if(params.containsKey("External Vod ID")) {
                String externalVodId = params.get("External Vod ID");
                Gson gson = new Gson();
                Map<String, String> externalVodMap = gson.fromJson(externalVodId,
                        new TypeToken<Map<String, String>>(){}.getType());
                pendingParams.putAll(externalVodMap);
            }

            pendingParams.putAll(params);
            // Only these two event names, compared without regard to case, produce a video_started
            // event.
            trackEvent(mapEventName("video_started"));
        }
    }
}
