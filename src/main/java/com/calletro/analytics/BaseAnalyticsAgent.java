/*
 * Base class for analytics providers, where most hooks are empty no-ops for subclasses to override
 * and a few shared pieces are implemented. Event methods that take a property map merge the
 * storage's default properties into it, creating a map when given null. setParams stores a
 * semicolon-separated blacklist; isNotBlacklisted checks events against it without regard to case,
 * and getConfiguration hands the raw string back. getExtraParameters narrows broadcaster
 * extensions and remote matching parameters down to a requested set of keys.
 * initializeAnalyticsAgent has to run first, because the map-merging methods dereference the
 * injected storage.
 */
package com.calletro.analytics;

import android.content.Context;

import com.calletro.app.CustomApplication;
import com.calletro.player.wrappers.PlayerViewWrapper;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.AppData;
import com.calletro.util.RemotePropertiesUtil;
import com.calletro.util.StringUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAnalyticsAgent {

    protected static final String BLACKLISTED_EVENTS_DELIMITER = ";";
    protected static final String BLACKLISTED_EVENTS_KEY = "blacklisted_events";

    /**
     * Lowercased blacklist built by setParams. It stays null until a params map carrying the
     * blacklist key arrives, and while it is null isNotBlacklisted accepts every event.
     */
    protected Set<String> blackListEvents;
    /**
     * Set by dependency injection in initializeAnalyticsAgent; before that call it is null and the
     * map-merging methods would throw.
     */
    @javax.inject.Inject
    protected AnalyticsStorage storage;
    /**
     * Raw blacklist string as received, kept so getConfiguration can return it unchanged.
     */
    protected String originalsListEvents;
    protected String clazz = getClass().getName();

    /**
     * Injection goes through the application-wide context, and the context passed in is not used
     * here.
     */
    public void initializeAnalyticsAgent(final Context applicationContext){
        ((CustomApplication) CustomApplication.getAppContext()).getAnalyticsStorageComponent().inject(this);
    }

    public void sendUserID(String userID) {
    }

    public void sendUserProperties(JSONObject properties) throws JSONException {
    }

    public void sendStandardProperties(JSONObject propertiesObject) {
    }

    public void createTracking(Context activityContext) {
    }

    public void startTrackingSession(Context activityContext) {
    }

    public void pauseTracking(Context activityContext) {
    }

    public void resumeTracking(Context activityContext) {
    }

    public void stopTrackingSession(Context activityContext) {
    }

    public void flushEvents(Context activityContext) {
    }

    /**
     * The defaults are merged into the caller's map in place, so a storage key overwrites the
     * caller's value for the same key. If the caller passed null, the new map exists only inside
     * this call. On a JSONException the trace is printed and the map stays as it was given.
     */
    public void logEvent(String actionName, TreeMap<String, String> additionalRegistersMap) {
        if (additionalRegistersMap == null) {
            additionalRegistersMap = new TreeMap<String, String>();
        }
        try {
            additionalRegistersMap.putAll(storage.getDefaultMapProperties());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void logEvent(String actionName) {
    }

    public void setScreenView(String screenName) {
    }

    public void analyticsSwitch(boolean switchValue) {
    }

    /**
     * Same default-property merge as logEvent; no timing is started here.
     */
    public void startTimedEvent(String actionName, TreeMap<String, String> additionalRegistersMap) {
        if (additionalRegistersMap == null) {
            additionalRegistersMap = new TreeMap<String, String>();
        }
        try {
            additionalRegistersMap.putAll(storage.getDefaultMapProperties());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void startTimedEvent(String actionName) {
    }

    /**
     * Same merge again, for the end of a timed event.
     */
    public void endTimedEvent(String actionName, TreeMap<String, String> additionalRegistersMap) {
        if (additionalRegistersMap == null) {
            additionalRegistersMap = new TreeMap<String, String>();
        }
        try {
            additionalRegistersMap.putAll(storage.getDefaultMapProperties());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void endTimedEvent(String actionName) {
    }

    public void logRealTimeInteractionEvent(String struri) {
    }

    public void logRealTimeInteractionEvent(String struri, Map<String, String> valueMap) {
    }

    public void logVideoEvent(String name, TreeMap<String, String> data) {}

    public void logPlayEvent(long timePosition) {}

    public void logStopEvent(long videoPosition) {}

    public void logVideoEndEvent(long timePosition) {}

    public void handlePlayerError(String error) {}

    public void initPlayerSession(Playable playable, PlayerViewWrapper playerViewWrapper, final int videoDuration) {
    }

    public void logSeekStartEvent(long seekPointPosition) {
    }

    public void logSeekEndEvent(int introDuration) {
    }

    public void logPauseEvent(long videoPosition) {
    }

    public void logResumeButtonPressed() {
    }

    public void logFullscreenPressed(int timePosition) {
    }

    public void logPauseButtonPressed() {
    }

    public void logBufferingStartEvent() {
    }

    public void logBufferingEndEvent() {
    }

    public void logPlayerEnterBackground() {
    }

    public void trackCampaignParamsFromUrl(String urlString) {
    }

    /**
     * Accepts any Map type, but a null argument becomes a TreeMap, and defaults merge in place
     * just as in the event methods.
     */
    public void generalPlayerInfoEvent(Map<String, String> eventParamsMap) {
        if (eventParamsMap == null) {
            eventParamsMap = new TreeMap<String, String>();
        }
        try {
            eventParamsMap.putAll(storage.getDefaultMapProperties());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The value is split with StringUtil.toArray on ';' and each entry is lowercased. A null value
     * under the key would throw on toString(). A call without the key keeps the earlier blacklist.
     */
    public void setParams(Map params) {
        if (null != params && params.containsKey(BLACKLISTED_EVENTS_KEY)) {
            originalsListEvents = params.get(BLACKLISTED_EVENTS_KEY).toString();
            String[] blackListEvents = StringUtil.toArray(originalsListEvents, BLACKLISTED_EVENTS_DELIMITER);
            List<String> blackListEventsList = Arrays.asList(blackListEvents);
            this.blackListEvents = new HashSet<String>(listToLowercase(blackListEventsList));
        }
    }

    /**
     * Holds only the blacklist entry, and only when a raw string was stored; otherwise the map is
     * empty.
     */
    public Map<String, String> getConfiguration() {
        Map<String, String> configuration = new HashMap<String, String>();
        if (StringUtil.isNotEmpty(originalsListEvents))
            configuration.put(BLACKLISTED_EVENTS_KEY, originalsListEvents);
        return configuration;
    }

    /**
     * Example: with a blacklist holding "play", both "Play" and "PLAY" return false. An event that
     * fails StringUtil.isNotEmpty returns true, as does any event when no blacklist has been set.
     */
    public boolean isNotBlacklisted(String event) {
        return !((null != blackListEvents) && StringUtil.isNotEmpty(event) && blackListEvents.contains(event.toLowerCase()));
    }

    /**
     * Retrieve extra parameters for match attributes
     *
     * @param extraParameters list of parameters to extract
     * @return parameters filled with information
     */
    protected Map<String, String> getExtraParameters(Set<String> extraParameters) {
        // Walks the merged source keys and keeps only those in the requested set. A null set
        // yields an empty map, and the TreeMap returns keys sorted.
        Map<String, String> parameters = new TreeMap<String, String>();
        Map<String, String> paramsForMatchMap = getParamsForMatch();

        for (String extraParameter : paramsForMatchMap.keySet()) {
            if (extraParameters != null && extraParameters.contains(extraParameter)) {
                parameters.put(extraParameter, paramsForMatchMap.get(extraParameter));
            }
        }
        return parameters;
    }

    private Map<String, String> getParamsForMatch() {
        Map<String, String> paramsForMatchMap = new TreeMap<String, String>();

        // The anonymous TypeToken subclass captures the generic TreeMap<String, String> type that
        // Gson needs to deserialize the extensions JSON.
        Type type = new TypeToken<TreeMap<String, String>>() {
        }.getType();
        Gson gson = new Gson();
        TreeMap<String, String> extensions = gson.fromJson(AppData.getBroadcaster().getExtensions(), type);
        // Gson returns null for a null extensions string, and this check skips that case.
        if (null != extensions) {
            paramsForMatchMap.putAll(extensions);
        }
        // Remote matching parameters are added last, so they override a broadcaster extension with
        // the same key.
        paramsForMatchMap.putAll(RemotePropertiesUtil.getParametersForMatching());
        return paramsForMatchMap;
    }

    /**
     * Returns a new list and leaves the input untouched; a null item would throw on toLowerCase().
     */
    List<String> listToLowercase(List<String> that) {
        List<String> lowercased = new ArrayList<String>();
        for (String item : that) {
            lowercased.add(item.toLowerCase());
        }
        return lowercased;
    }
}
