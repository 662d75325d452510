/*
 * Lists the event kinds a listener can receive and gives each one a fixed integer code. The codes
 * run from 1 to 15 in declaration order. The class also converts between these kinds and their
 * event-name strings. getIntValue(String) parses a name without regard to case, and getStringValue
 * gives the name back, so the two round-trip for every constant. Unknown or null names fall back
 * to EVT_ERROR.
 */
package net.ixvino.artisdk.api;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMembers;

@Keep
@KeepClassMembers
public enum AMEventType {
	EVT_INIT_COMPLETE(0x01), 
	EVT_PAUSE_REQUEST(0x02), 
	EVT_RESUME_REQUEST(0x03), 
	EVT_AD_SHOW(0x04), 
	EVT_AD_HIDE(0x05), 
	EVT_AD_CLICK(0x06),
	EVT_LINEAR_AD_START(0x07),
	/**
	 * The single-digit hex codes continue the same sequence, so the codes run 8 through 15 here.
	 */
	EVT_LINEAR_AD_PAUSE(0x8),
	EVT_LINEAR_AD_RESUME(0x9),
	EVT_LINEAR_AD_STOP(0xA),
	EVT_SESSION_END(0xB),
	EVT_AD_MISSED(0xC),
	EVT_ERROR(0xD),
	EVT_AD_SCREEN_TOUCH_DOWN(0xE),
	EVT_AD_SCREEN_TOUCH_UP(0xF);
	
	/**
	 * Holds the code given at declaration. It is read only by getIntValue() and plays no part in
	 * name lookup.
	 */
	private final int value;
	private AMEventType(int code) {
		this.value = code;
	}
	
	public static AMEventType getIntValue(String key) {
		// EVT_ERROR is the default, so a null key, an unrecognised key and the word "error" all
		// give the same result. Matching ignores case, so "ONADSHOW" yields EVT_AD_SHOW.
		AMEventType ret = AMEventType.EVT_ERROR;
		if(key != null){
			if (key.equalsIgnoreCase("onInitComplete"))
				ret = AMEventType.EVT_INIT_COMPLETE;
			else if (key.equalsIgnoreCase("onPauseRequest"))
				ret = AMEventType.EVT_PAUSE_REQUEST;
			else if (key.equalsIgnoreCase("onResumeRequest"))
				ret = AMEventType.EVT_RESUME_REQUEST;
			else if (key.equalsIgnoreCase("onAdShow"))
				ret = AMEventType.EVT_AD_SHOW;
			else if (key.equalsIgnoreCase("onAdHide"))
				ret = AMEventType.EVT_AD_HIDE;
			else if (key.equalsIgnoreCase("onClickAd"))
				ret = AMEventType.EVT_AD_CLICK;
			else if (key.equalsIgnoreCase("onLinearStart"))
				ret = AMEventType.EVT_LINEAR_AD_START;
			else if (key.equalsIgnoreCase("onLinearPause"))
				ret = AMEventType.EVT_LINEAR_AD_PAUSE;
			else if (key.equalsIgnoreCase("onLinearResume"))
				ret = AMEventType.EVT_LINEAR_AD_RESUME;
			else if (key.equalsIgnoreCase("onLinearStop"))
				ret = AMEventType.EVT_LINEAR_AD_STOP;
			else if (key.equalsIgnoreCase("onSessionEnd"))
				ret = AMEventType.EVT_SESSION_END;
			else if (key.equalsIgnoreCase("onAdMissed"))
				ret = AMEventType.EVT_AD_MISSED;
			else if (key.equalsIgnoreCase("error"))
				ret = AMEventType.EVT_ERROR;
			else if (key.equalsIgnoreCase("onAdScreenTouchDown"))
				ret = AMEventType.EVT_AD_SCREEN_TOUCH_DOWN;
			else if (key.equalsIgnoreCase("onAdScreenTouchUp"))
				ret = AMEventType.EVT_AD_SCREEN_TOUCH_UP;
		}
		return ret;
	}
	
	public static String getStringValue(AMEventType evttype) {
		// Each of the 15 constants has a case, so "" is never returned for a non-null argument. A
		// null argument throws NullPointerException at the switch.
		String ret = "";
		switch (evttype) {
		case EVT_INIT_COMPLETE:
			ret = "onInitComplete";
			break;
		case EVT_PAUSE_REQUEST:
			ret = "onPauseRequest";
			break;
		case EVT_RESUME_REQUEST:
			ret = "onResumeRequest";
			break;
		case EVT_AD_SHOW:
			ret = "onAdShow";
			break;
		case EVT_AD_HIDE:
			ret = "onAdHide";
			break;
		case EVT_AD_CLICK:
			ret = "onClickAd";
			break;
		case EVT_LINEAR_AD_START:
			ret = "onLinearStart";
			break;
		case EVT_LINEAR_AD_PAUSE:
			ret = "onLinearPause";
			break;
		case EVT_LINEAR_AD_RESUME:
			ret = "onLinearResume";
			break;
		case EVT_LINEAR_AD_STOP:
			ret = "onLinearStop";
			break;
		case EVT_SESSION_END:
			ret = "onSessionEnd";
			break;
		case EVT_AD_MISSED:
			ret = "onAdMissed";
			break;
		case EVT_ERROR:
			ret = "error";
			break;
		case EVT_AD_SCREEN_TOUCH_DOWN:
			ret = "onAdScreenTouchDown";
			break;
		case EVT_AD_SCREEN_TOUCH_UP:
			ret = "onAdScreenTouchUp";
			break;
		}
		return ret;
	}
	
	/**
	 * Returns the declared code; for example, EVT_AD_CLICK gives 6. The static getIntValue(String)
	 * is different: it returns a constant, not an int.
	 */
	public int getIntValue() {
		return this.value;
	}
}
