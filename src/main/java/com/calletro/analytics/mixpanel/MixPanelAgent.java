/*
 * Forwards the app's analytics calls to the Mixpanel SDK. setParams reads the token and three
 * "1"-valued flags from a parameter map. initializeAnalyticsAgent then opens the MixpanelAPI
 * instance with that token and may identify the user. Later calls track events, register super
 * properties and set people properties. Every override calls the base class first and touches
 * Mixpanel only while the instance is non-null, so calls made before initialization or after
 * stopTrackingSession send nothing. setParams must run before initializeAnalyticsAgent, because
 * the token and the client-ID flag are read there.
 */
package com.calletro.analytics.mixpanel;

import android.content.Context;

import com.calletro.analytics.BaseAnalyticsAgent;
import com.calletro.app.APProperties;
import com.calletro.util.APLogger;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MixPanelAgent extends BaseAnalyticsAgent {

    private static final String TAG = MixPanelAgent.class.getSimpleName();
    /**
     * Prefix added in sendUserProperties to each special user-property key after its case
     * conversion.
     */
    private static final String SPECIAL_PROPERTIES_IDENTIFIER = "$";

    public static final String MIXPANEL_TOKEN = "token";
    // Mixpanel people analytics mode on/off
    public static final String MIXPANEL_PEPOLE = "people";

    // In case some variables should be filtered out from the analytics to avoid sending PII to mixpanel
    public static final String FILTER_OUT_PII = "filter_out_pii";

    // In case customer id should not be set, even if it exists
    public static final String DO_NOT_SET_CLIENT_ID = "do_not_set_client_id";

    /**
     * Null until setParams runs; after that never null, because getValue returns an empty string
     * for a missing key.
     */
    private String token;
    private boolean mixpanel_people;
    private MixpanelAPI mixpanel;
    private boolean filterOutPii;
    private boolean shouldSetClientId;

    public MixPanelAgent () {
        APLogger.debug(TAG, "MixPanelAgent here");
    }

    /**
     * Copies the map but leaves out entries whose value is null, so the JSONObject built from it
     * holds no nulls; a null map yields an empty one. Example: {a=1, b=null} becomes {a=1}.
     */
    private Map<String, String> getSafeMap(Map<String, String> rawMap) {
        Map<String, String> shallowCopy = new HashMap<String, String>();

        if (rawMap != null) {
            Set<String> keys = rawMap.keySet();
            for (String key : keys) {
                String data = rawMap.get(key);
                if (data != null) {
                    shallowCopy.put(key, data);
                }
            }
        }

        return shallowCopy;
    }

    /**
     * Returns the value's toString, or "" when the key is absent, so an equals("1") check is false
     * for missing keys. An Integer 1 passes that check, while a Boolean true gives "true" and
     * fails.
     */
    private String getValue(Map properties, String key) {
        return properties.get(key) != null ? properties.get(key).toString() : "";
    }

    @Override
    public void flushEvents(Context context) {
        super.flushEvents(context);
        if (mixpanel != null) {
            // Pushes queued Mixpanel events out now instead of waiting for the SDK's own batching.
            mixpanel.flush();
        }
    }

    @Override
    public Map<String, String> getConfiguration() {
        Map<String, String> configuration = super.getConfiguration();
        // Before setParams the token is null and neither entry is added; the people flag is
        // written with Boolean.toString.
        if (token != null) {
            configuration.put(MIXPANEL_TOKEN, token);
            configuration.put(MIXPANEL_PEPOLE, Boolean.toString(mixpanel_people));
        }
        return configuration;
    }

    @Override
    public void initializeAnalyticsAgent(Context context) {
        super.initializeAnalyticsAgent(context);

        // Uses the token stored by setParams, so setParams has to come first.
        mixpanel = MixpanelAPI.getInstance(context, token);

        if (mixpanel != null) {
            // Ties both event tracking and the people profile to the stored ID, but only when that
            // ID is non-empty and DO_NOT_SET_CLIENT_ID was not "1".
            if (StringUtil.isNotEmpty(storage.getID()) && shouldSetClientId) {
                mixpanel.identify(storage.getID());
                mixpanel.getPeople().identify(storage.getID());
            }
        } else {
            APLogger.error(TAG, "initialize empty instance");
        }
    }

    @Override
    public void logEvent(String eventName) {
        super.logEvent(eventName);
        // The base class gets this call and then, through the two-argument overload, a second call
        // with null params.
        this.logEvent(eventName, null);
    }

    @Override
    public void logEvent(String eventName, TreeMap<String, String> params) {
        super.logEvent(eventName, params);
        // Null params become an empty map, so Mixpanel gets an event with no properties rather
        // than a null object.
        Map<String, String> mixpanelParams = getSafeMap(params);
        JSONObject props = new JSONObject(mixpanelParams);
        if (mixpanel != null) {
            mixpanel.track(eventName, props);
        }
    }

    @Override
    public void sendStandardProperties(final JSONObject props) {
        super.sendStandardProperties(props);
        // Super properties go with every tracked event, whether or not people mode is on.
        if (mixpanel != null) {
            mixpanel.registerSuperProperties(props);
        }
    }

    @Override
    public void sendUserProperties(JSONObject userProps) throws JSONException {
        super.sendUserProperties(userProps);
        // People properties are sent only when people mode was set to "1" and the agent is
        // initialized.
        if (mixpanel_people && (mixpanel != null)) {
            MixpanelAPI.People people = mixpanel.getPeople();
            // Mixpanel 5 sets up push handling through its own messaging service (no project number).

            java.util.List<String> allProps = java.util.Arrays.asList(AnalyticsStorage.getSpecialPropertiesKeys());
            Iterator<String> propsIterator = allProps.iterator();
            while (propsIterator.hasNext()) {
                String key = propsIterator.next();
                // Each special key found in userProps is removed. Unless PII filtering is on, it
                // is put back as "$" plus its underscore form, with the value as a string; with
                // filtering on it is dropped. The caller's object is changed in place, and keys
                // not in the special list pass through unchanged.
                if (userProps.has(key)) {
                    String specialKey = SPECIAL_PROPERTIES_IDENTIFIER + StringUtil.pascalCaseToUnderscore(key);
                    String value = userProps.remove(key).toString();
                    if (!filterOutPii) {
                        userProps.put(specialKey, value);
                    }
                }
            }

            people.set(userProps);
        }
    }

    @Override
    public void setParams(Map params) {
        super.setParams(params);
        token = getValue(params, MIXPANEL_TOKEN);
        // Only the exact string "1" turns a flag on. An absent key reads as "", which leaves
        // people mode and PII filtering off and client-ID setting on.
        mixpanel_people = getValue(params, MIXPANEL_PEPOLE).equals("1");
        filterOutPii = getValue(params, FILTER_OUT_PII).equals("1");
        shouldSetClientId = !getValue(params, DO_NOT_SET_CLIENT_ID).equals("1");
    }

    @Override
    public void startTimedEvent(String eventName) {
        super.startTimedEvent(eventName);
        // After notifying the base class, delegates to the two-argument overload with null params.
        this.startTimedEvent(eventName, null);
    }

    @Override
    public void stopTrackingSession(Context context) {
        super.stopTrackingSession(context);
        if (mixpanel != null) {
            // Flushing before reset sends queued events under the current identity, and reset then
            // clears it. Dropping the reference turns later calls into no-ops until the agent is
            // initialized again.
            mixpanel.flush();
            mixpanel.reset();
        }
        mixpanel = null;
    }
}
