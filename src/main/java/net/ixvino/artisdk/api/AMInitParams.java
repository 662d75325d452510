/*
 * Wraps a caller-supplied JSON object of initialization settings together with a target view. It
 * reads typed values from that object on demand and writes device and location fields back into
 * it. The constructor passes the site key to the shared SiteConfig and fetches the advertising id
 * through DeviceInfo using the view's context. The getters return a default when a key is absent
 * or unreadable, logging any exception. toJSONObject writes platform, uuid, adid, lat and lon into
 * the same object it was given and returns it.
 */
package net.ixvino.artisdk.api;

import android.view.View;

import java.net.URLDecoder;

import net.ixvino.artisdk.impl.config.SiteConfig;
import net.ixvino.artisdk.impl.util.DeviceInfo;
import net.ixvino.artisdk.impl.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMembers;

@Keep 
@KeepClassMembers
public class AMInitParams {
	private final static String LOG_TAG = "HDK:: " + AMInitParams.class.getSimpleName();
	private static final String PLATFORM_TYPE = "HDK";
	private View targetUIView;
	private String adid;
	private double lat;
	private double lon;
	/**
	 * Has no setter, so toJSONObject always writes "HDK" under the platform key.
	 */
	private String platform = PLATFORM_TYPE;
	/**
	 * Holds the very object passed to the constructor, so the caller's JSON gains the entries that
	 * toJSONObject adds.
	 */
	private JSONObject params;
	private String uuid;
	
	public static final String KEY_ADID = "adid";
	public static final String KEY_LAT = "lat";
	public static final String KEY_LON = "lon";
	public static final String KEY_PLATFORM = "platform";
	
	public static final String KEY_SITE_KEY = "siteKey";
	public static final String KEY_UUID = "uuid";	
	public static final String KEY_CATEGORY = "category";
	public static final String KEY_INIT_TIMEOUT_IN_SECONDS = "initTimeout";
	public static final String KEY_VIDEO_URL = "videoURL";
	public static final String KEY_VIDEO_ID = "videoID";
	public static final String KEY_PUBLISHER_ID = "publisherID";
	public static final String KEY_AGE = "age";
	public static final String KEY_GENDER = "gender";
	public static final String KEY_IS_LIVE = "isLive";
	public static final String KEY_ENABLE_PREROLL = "enablePreRoll";
	

	public AMInitParams(View targetUIView, JSONObject params) {
		this.targetUIView = targetUIView;
		this.params = params;
		// A missing siteKey throws JSONException here, which also skips the advertising-id lookup.
		// adid then stays null unless setAdid is called. A null view or params is not caught.
		try {
			/* pass the site key to the configuration */
			SiteConfig.getInstance().setSiteKey(params.getString(AMInitParams.KEY_SITE_KEY));
			/* acquire adid from the device */
			this.adid = DeviceInfo.getInstance(this.targetUIView.getContext()).getAdvertisingId();
		} catch (JSONException e) {
			Logger.error(LOG_TAG, "", e);
		}
	}
	
	public String getAdid() {
		return this.adid;
	}
	
	public long getInitTimeout(long defaultTimeout) {
		long ret = defaultTimeout;
		try {
			// has() guards only against absence. A present value that cannot be read as a long
			// throws, is logged, and the default is returned.
			if(this.params.has(AMInitParams.KEY_INIT_TIMEOUT_IN_SECONDS))
				ret = this.params.getLong(AMInitParams.KEY_INIT_TIMEOUT_IN_SECONDS);
		} catch (Exception e) {
			Logger.error(LOG_TAG, "", e);
		}
		return ret;
	}
	
	public String getPublisherID() {
		String ret = "";
		try {
			if(this.params.has(AMInitParams.KEY_PUBLISHER_ID))
				ret = this.params.getString(AMInitParams.KEY_PUBLISHER_ID);
		} catch (Exception e) {
			Logger.error(LOG_TAG, "", e);
		}
		return ret;
	}
	
	public View getTargetUIView() {
		return this.targetUIView;
	}
	
	public String getVideoID() {
		String ret = "";
		try {
			if(this.params.has(AMInitParams.KEY_VIDEO_ID))
				ret = this.params.getString(AMInitParams.KEY_VIDEO_ID);
		} catch (Exception e) {
			Logger.error(LOG_TAG, "", e);
		}
		return ret;
	}
	
	public String getVideoUrl() {
		String ret = "";
		try {
			// There is no has() check here, so a missing videoURL is logged as an error before ""
			// is returned. The value is decoded as UTF-8, so "a%20b" becomes "a b".
			ret = URLDecoder.decode(this.params.getString(AMInitParams.KEY_VIDEO_URL), "UTF-8");
		} catch (Exception e) {
			Logger.error(LOG_TAG, "", e);
		}
		return ret;
	}
	
	public void setAdid(String adid) {
		this.adid = adid;
	}
	
	public void setLat(double lat) {
		this.lat = lat;
	}
	
	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public JSONObject toJSONObject()
	{
		this.editInitParamsOfTest();
		
		// Each put has its own try, so one failure does not stop the later fields. Putting a null
		// uuid or adid removes that key instead of storing a value. lat and lon are 0.0 unless
		// set, and a NaN or infinite double makes put throw.
		try {
			this.params.put(AMInitParams.KEY_PLATFORM, this.platform);
		} catch (Exception e) {
			Logger.error(LOG_TAG, "", e);
		}
		
		try {
			this.params.put(AMInitParams.KEY_UUID, this.uuid);
		} catch (Exception e) {
			Logger.error(LOG_TAG, "", e);
		}
		
		try {
			this.params.put(AMInitParams.KEY_ADID, this.adid);
		} catch (Exception e) {
			Logger.error(LOG_TAG, "", e);
		}
		
		try {
			this.params.put(AMInitParams.KEY_LAT, this.lat);
		} catch (Exception e) {
			Logger.error(LOG_TAG, "", e);
		}
		
		try {
			this.params.put(AMInitParams.KEY_LON, this.lon);
		} catch (Exception e) {
			Logger.error(LOG_TAG, "", e);
		}
		
		return this.params;

	}
	
	private void editInitParamsOfTest(){
	}
}
