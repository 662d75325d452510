package com.calletro.util.AnalyticsStorage;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Class for analytics data storage.
 * 
 */
public class AnalyticsStorage implements Serializable {

	public final static String FIRST_NAME_KEY = "FirstName";

	public final static String LAST_NAME_KEY = "LastName";

	public final static String NAME_KEY = "Name";

	public final static String USER_NAME_KEY = "UserName";

	public final static String EMAIL_KEY = "Email";

	public final static String PHONE_KEY = "Phone";
	
	public final static String PLATFORM_KEY = "Platform";

	public final static String ENVIRONMENT_KEY = "Environment";
	
	public final static String ANDROID_TV = "Android TV";

	public final static String IP_KEY = "IP Address";

	public final static String IDS_KEYS = "ID";

	public final static String SOCIAL_IDS_KEYS = "SocialIDs";

	private final static String IS_ANALYTICS_ENABLED_KEY = "is_analytics_enabled_key";

	public final static String USER_PROPERTIES_KEY = "userPropertiesKey";

	public final static String STANDART_PROPERTIES_KEY = "standartPropertiesKey";

	public final static String DEFAULT_PROPERTIES_KEY = "defaultPropertiesKey";

	private static final String[] specialPropertiesKeys = { NAME_KEY, FIRST_NAME_KEY, LAST_NAME_KEY, USER_NAME_KEY, EMAIL_KEY, PHONE_KEY };

	public String distinctId;
	/**
	 * Represents current state of Analytics
	 */
	private transient boolean isAnalyticsEnabled;

	private transient JSONObject userProperties;

	private transient JSONObject standardProperties;

	private static Set<String> defaultPropertiesKeys;

	private String latestScreen = "N/A";

	public AnalyticsStorage(){
		init();
	}

	protected void init() {
		// A fresh install with no stored preference starts with analytics enabled.
		isAnalyticsEnabled = PreferenceUtil.getInstance().getBooleanPref(IS_ANALYTICS_ENABLED_KEY, true);

		// Missing preferences fall back to "{}" and "[]" so that a first run parses to empty
		// objects and an empty set instead of failing.
		String userProperStr = PreferenceUtil.getInstance().getStringPref(USER_PROPERTIES_KEY, "{}");
		String standartProperStr = PreferenceUtil.getInstance().getStringPref(STANDART_PROPERTIES_KEY, "{}");
		String defaults = PreferenceUtil.getInstance().getStringPref(DEFAULT_PROPERTIES_KEY, "[]");
		try {
			userProperties = new JSONObject(userProperStr);
			standardProperties = new JSONObject(standartProperStr);
			// defaultPropertiesKeys is static, so every instance shares one set and each new
			// instance replaces it with the stored copy. If parsing throws, the fields assigned
			// after the failing line keep their previous values.
			defaultPropertiesKeys = SerializationUtils.fromJson(defaults, Set.class);
		} catch (JSONException e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
	}

	public void setAnalyticsEnabled(boolean isEnabled) {

		// The preference is written only when the value changes, so repeated calls with the same
		// flag cost no storage writes.
		if (isEnabled != getAnalyticsEnabled()) {
			isAnalyticsEnabled = isEnabled;
			PreferenceUtil.getInstance().setBooleanPref(IS_ANALYTICS_ENABLED_KEY, isEnabled);
		}
	}

	public boolean getAnalyticsEnabled() {
		return isAnalyticsEnabled;
	}
	
	public static String[] getSpecialPropertiesKeys() throws JSONException {
		return specialPropertiesKeys;
	}

	/**
	 * Add/update user properties data.
	 * 
	 * <p>
	 * Key and value must be json serializable and android bundlable (i.e.
	 * String, JSONObject, JSONArray...).
	 */
	public void setUserProperties(JSONObject properties) throws JSONException, IllegalAccessException {
		// The merge also persists all three stores before the agents receive the new values. Only
		// the passed properties are sent, not the merged set.
		setProperties(userProperties, properties);
		AnalyticsAgentUtil.sendUserProperties(properties);
		
	}

	/**
	 * Add/update standard properties data.
	 * 
	 * <p>
	 * Key and value must be json serializable and android bundlable (i.e.
	 * String, JSONObject, JSONArray...).
	 */
	public void setStandardProperties(JSONObject properties) throws JSONException, IllegalAccessException {
		setProperties(standardProperties, properties);
		AnalyticsAgentUtil.sendStandartProperties(properties);
	}

	/**
	 * The method adds to the standart properties data set(that data will be
	 * send in every action). Keys from the new properties set will be added to
	 * defaultPropertiesKeys(set for choosing what entity will be added to
	 * default properties map for easy retrieveing)
	 */
	public void setDefaultProperty(JSONObject properties) throws JSONException, IllegalAccessException {
		Iterator<String> keysIterator = properties.keys();
		while (keysIterator.hasNext()) {
			String key = keysIterator.next();
			// Keys are added before the values are stored, so saveState inside
			// setStandardProperties persists the key set along with the new values. A key that is
			// already present is not added again because the collection is a set.
			defaultPropertiesKeys.add(key);
		}

		setStandardProperties(properties);
	}

	/**
	 * Add to standart property set new/update existing standart property(data will be send in each action ).
	 * Key will be added to defaultPropertiesKeys set for easy retrieveing.
	 * 
	 * @param key
	 *            - key name
	 * @param value
	 *            - value associated with the key
	 */
	public void setDefaultProperty(String key, String value) throws JSONException, IllegalAccessException {
		JSONObject property = new JSONObject();
		property.put(key, value);

		// The key must be in the set before setStandardProperties runs so that the saved state
		// includes it.
		defaultPropertiesKeys.add(key);
		setStandardProperties(property);
	}



	public JSONObject getUserProperties() throws JSONException {
		// return a copy so the stored properties are not modified by callers
		return new JSONObject(userProperties.toString());
	}


	public JSONObject getStandardProperties() throws JSONException {
		// A copy is returned so that callers cannot change the stored properties.
		return new JSONObject(standardProperties.toString());
	}

	/**
	 * use setDefaultProperty(JSONObject properties) for adding new standart property!
	 * @return default properties set
	 */
	public JSONObject getDefaultProperties() throws JSONException {
		JSONObject properties = new JSONObject();
		// A key with no matching standard property is skipped. The result holds only the keys that
		// have both a default registration and a stored value.
		for (String key : defaultPropertiesKeys) {
			if (standardProperties.has(key)) {
				properties.put(key, standardProperties.get(key));
			}
		}

		return properties;
	}

	public Map<String, String> getDefaultMapProperties() throws JSONException {
		// TreeMap returns the entries sorted by key. Each value is converted with toString, so
		// nested JSON becomes its text form.
		TreeMap<String, String> properties = new TreeMap<String, String>();
		for (String key : defaultPropertiesKeys) {
			if (standardProperties.has(key)) {
				properties.put(key, standardProperties.get(key).toString());
			}
		}

		return properties;
	}

	/**
	 * Copies all the new properties into the current properties object (if a key already exists in the current properties, its value is overridden) and saves the state
	 * @param currentProperties
	 * @param newProperties
	 */
	private void setProperties(JSONObject currentProperties, JSONObject newProperties) throws JSONException {
		// copy the items of the provided properties into the current properties
		Iterator<String> iterator = newProperties.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			Object value = newProperties.get(key);
			// An existing key is overwritten, so the newest value wins. Keys that are absent from
			// newProperties are kept.
			currentProperties.put(key, value);
			
		}

		// save current state
		saveState();
	}

	public String getID() {
		return distinctId;
	}
	
	public boolean hasID(){
		return StringUtil.isNotEmpty(getID());
	}

	/**
	 * Sets distinct ID only if there is no previous distinctId
	 */
	public void setID(String value) {
		// The first non-empty ID is kept for good. Later calls are ignored until the stored ID is
		// empty or null.
		if (!hasID()){
			distinctId = value;
			saveState();
		}
	}
	
	public void setScreenView(String value) {
		// The screen name is only held in memory. It is not saved to preferences, and after
		// construction it reads "N/A" until set.
		latestScreen = value;
	}
	
	public String getLatestScreenView() {
		return latestScreen;
	}

	/**
	 * All three stores are written together. Whichever setter triggers the save, the user
	 * properties, standard properties and default keys are saved as one.
	 */
	private void saveState() {
		PreferenceUtil.getInstance().setStringPref(USER_PROPERTIES_KEY, userProperties.toString());
		PreferenceUtil.getInstance().setStringPref(STANDART_PROPERTIES_KEY, standardProperties.toString());
		PreferenceUtil.getInstance().setStringPref(DEFAULT_PROPERTIES_KEY, SerializationUtils.toJson(defaultPropertiesKeys));
	}
	
	public void sendAnalyticsProperties() throws JSONException {
		// Copies are sent so that the agents cannot change the stored objects.
		AnalyticsAgentUtil.sendStandartProperties(getStandardProperties());
		AnalyticsAgentUtil.sendUserProperties(getUserProperties());
	}
	
}
