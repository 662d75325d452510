/*
 * Sends analytics calls out to the agents of the initiated ANALYTICS plugins. agents() collects
 * them, first setting up any agent that is not yet set up with its plugin's configuration. Each
 * logging method goes through enabledAgents(), which gives no agents at all when the stored switch
 * is off, so the calls do nothing. Parameters are copied into a new sorted TreeMap for each agent,
 * and the last screen name is kept for getLatestScreenName.
 */
package com.calletro.analytics;

import android.content.Context;
import android.net.Uri;

import com.calletro.app.CustomApplication;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.util.APDebugUtil;
import com.calletro.util.PreferenceUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Sends analytics to every agent of the ANALYTICS plugins, while analytics are enabled. */
public class AnalyticsAgentUtil {
    public static final String EPG_REMIDER_CLICKED = "EPG: Reminder Clicked";
    public static final String ACHIEVEMENT_BADGE_CLICKED_FOR_HELP = "Achievement Badge Clicked For Help";
    private static final String ANALYTICS_ENABLED_KEY = "is_analytics_enabled_key";
    /**
     * An eager singleton; the on/off switch lives in preferences, not in fields.
     */
    private static final AnalyticsAgentUtil instance = new AnalyticsAgentUtil();
    /**
     * Updated even while analytics are off, because setScreenView stores it before asking for
     * agents.
     */
    private static String latestScreenName = "N/A";

    public static class DataTypes {
        public static final String EVENT = "Event";
        public static final String PLAYER_EVENT = "Player Event";
    }

    public static AnalyticsAgentUtil getInstance() {
        return instance;
    }

    public boolean getAnalyticsEnabled() {
        // A missing preference counts as enabled.
        return PreferenceUtil.getInstance().getBooleanPref(ANALYTICS_ENABLED_KEY, true);
    }

    public void setAnalyticsEnabled(boolean enabled, Context context) {
        PreferenceUtil.getInstance().setBooleanPref(ANALYTICS_ENABLED_KEY, enabled);
        // Every agent is told, not just the enabled ones, because the switch itself has just
        // changed.
        for (BaseAnalyticsAgent agent : agents()) agent.analyticsSwitch(enabled);
    }

    /** The initiated agents, each configured and initialised on first use. */
    static List<BaseAnalyticsAgent> agents() {
        List<BaseAnalyticsAgent> agents = new ArrayList<>();
        for (PluginManager.InitiatedPlugin plugin : PluginManager.getInstance().getInitiatedPlugins(Plugin.Type.ANALYTICS)) {
            if (plugin.instance instanceof BaseAnalyticsAgent) {
                BaseAnalyticsAgent agent = (BaseAnalyticsAgent) plugin.instance;
                // An agent whose storage is still null is configured and initialised here; one
                // that already has storage is used as it is.
                if (agent.storage == null) {
                    agent.setParams(plugin.configuration);
                    agent.initializeAnalyticsAgent(CustomApplication.getAppContext());
                }
                agents.add(agent);
            }
        }
        return agents;
    }

    private static List<BaseAnalyticsAgent> enabledAgents() {
        // A fresh empty list when analytics are disabled, so callers loop over nothing.
        return instance.getAnalyticsEnabled() ? agents() : new ArrayList<BaseAnalyticsAgent>();
    }

    private static TreeMap<String, String> tree(Map<String, String> params) {
        // A new map for each call: a null map becomes an empty one, and an agent that changes its
        // copy leaves the caller's map and the other agents' maps alone.
        return params == null ? new TreeMap<String, String>() : new TreeMap<>(params);
    }

    public static void logEvent(String name) {
        logEvent(name, null);
    }

    public static void logEvent(String name, Map<String, String> params) {
        List<BaseAnalyticsAgent> agents = enabledAgents();
        for (BaseAnalyticsAgent agent : agents) agent.logEvent(name, tree(params));
        // The debug display gets the agents that were sent to and the params as text, which is
        // "null" when none were given.
        APDebugUtil.displayAnalyticsEventData(DataTypes.EVENT, agents, name, String.valueOf(params));
    }

    public static void logTimedEvent(String name, Map<String, String> params) {
        for (BaseAnalyticsAgent agent : enabledAgents()) agent.startTimedEvent(name, tree(params));
    }

    public static void endTimedEvent(String name, Map<String, String> params) {
        for (BaseAnalyticsAgent agent : enabledAgents()) agent.endTimedEvent(name, tree(params));
    }

    public static void logRealTimeInteractionEvent(String name) {
        for (BaseAnalyticsAgent agent : enabledAgents()) agent.logRealTimeInteractionEvent(name);
    }

    public static void setScreenView(String screenName) {
        latestScreenName = screenName;
        for (BaseAnalyticsAgent agent : enabledAgents()) agent.setScreenView(screenName);
    }

    public static void setScreenView(String screenType, String screenName) {
        // A type of Home and a name of News give the screen Home - News; a null name leaves just
        // the type.
        setScreenView(screenName == null ? screenType : screenType + " - " + screenName);
    }

    public static String getLatestScreenName() {
        return latestScreenName;
    }

    public static void sendUserProperties(JSONObject properties) {
        for (BaseAnalyticsAgent agent : enabledAgents()) {
            // Each agent is tried on its own, so one that throws does not stop the rest from
            // getting the properties.
            try {
                agent.sendUserProperties(properties);
            } catch (Exception e) {
                com.calletro.util.APLogger.error("AnalyticsAgentUtil", "sendUserProperties", e);
            }
        }
    }

    public static void sendStandartProperties(JSONObject properties) {
        for (BaseAnalyticsAgent agent : enabledAgents()) agent.sendStandardProperties(properties);
    }

    /** The utm_* parameters of a URL that opened the app, as a "Campaign Opened" event. */
    public static void trackCampaignParamsFromUrl(String url) {
        // For a URL ending in ?utm_source=mail&x=1, only utm_source=mail is kept; a URL with no
        // utm_ parameters logs nothing.
        Uri uri = Uri.parse(url);
        Map<String, String> params = new TreeMap<>();
        for (String name : uri.getQueryParameterNames()) {
            if (name.startsWith("utm_")) params.put(name, uri.getQueryParameter(name));
        }
        // Goes through logEvent, so the switch and the debug display apply here too.
        if (!params.isEmpty()) logEvent("Campaign Opened", params);
    }

    /**
     * The tracking calls also go through enabledAgents, so nothing is tracked while the switch is
     * off.
     */
    public static void createTracking(Context context) {
        for (BaseAnalyticsAgent agent : enabledAgents()) agent.createTracking(context);
    }

    public static void startActivityTrackingSessions(Context context) {
        for (BaseAnalyticsAgent agent : enabledAgents()) agent.startTrackingSession(context);
    }

    public static void resumeTracking(Context context) {
        for (BaseAnalyticsAgent agent : enabledAgents()) agent.resumeTracking(context);
    }

    public static void pauseTracking(Context context) {
        for (BaseAnalyticsAgent agent : enabledAgents()) agent.pauseTracking(context);
    }

    public static void flushEvents(Context context) {
        for (BaseAnalyticsAgent agent : enabledAgents()) agent.flushEvents(context);
    }
}
