/*
 * Exposes analytics logging to React Native JavaScript. Each bridged method logs the call and
 * flattens the JS parameter object into string pairs. It then forwards those pairs to
 * AnalyticsAgentUtil as a plain event, the start of a timed event, or the end of one.
 */
package com.calletro.reactnative;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.util.APLogger;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics module.
 * 
 */
public class AnalyticsBridge extends ReactContextBaseJavaModule {
	
	public static final String ANALYTICS_BRIDGE = "AnalyticsBridge";
	
	public AnalyticsBridge(ReactApplicationContext reactContext) {
        super(reactContext);
    }

	@Override
	public String getName() {	
		// JavaScript finds this module by this name, so renaming it breaks the JS callers.
		return ANALYTICS_BRIDGE;
	}
	
	private Map<String,String> convertToMap(ReadableMap readableMap) {
        Map<String,String> params = new HashMap<>();
        HashMap<String, Object> rawParams = readableMap.toHashMap();
        for(HashMap.Entry<String, Object> entry : rawParams.entrySet()){
            // Null values become empty strings and all others go through toString. JS numbers
            // arrive as Double, so {count: 3, tag: null} becomes {"count":"3.0","tag":""}. Nested
            // maps and arrays arrive only as their string form.
            String value = entry.getValue() != null ? entry.getValue().toString() : "";
            params.put(entry.getKey(), value);
        }
        return params;
	}

	@ReactMethod
	public void postEvent(String name, ReadableMap params) {
		// params is dereferenced for logging before it is converted, so it must not be null.
		APLogger.debug(ANALYTICS_BRIDGE, "Event: " + name +": " + params.toString());
        Map<String, String> paramsMap = convertToMap(params);
        AnalyticsAgentUtil.logEvent(name, paramsMap);
	}

	@ReactMethod
	public void postTimedEvent(String name, ReadableMap params) {
		APLogger.debug(ANALYTICS_BRIDGE, "Timed event start: " + name +": " + params.toString());
        Map<String, String> paramsMap = convertToMap(params);
        AnalyticsAgentUtil.logTimedEvent(name, paramsMap);
	}
	
	/**
	 * Closes a timed event begun by postTimedEvent, with the end-time parameters flattened the
	 * same way.
	 */
	@ReactMethod
	public void endTimedEvent(String name, ReadableMap params) {
		APLogger.debug(ANALYTICS_BRIDGE, "Timed event end: " + name +": " + params.toString());
        Map<String, String> paramsMap = convertToMap(params);
        AnalyticsAgentUtil.endTimedEvent(name, paramsMap);
	}
}
