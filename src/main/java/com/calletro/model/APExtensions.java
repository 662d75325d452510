/*
 * Parses a JSON object string into a flat map from each top-level key to its value, either through
 * the static helper or when an instance is built, and exposes that map through a getter and
 * setter. Nested values stay as the objects that org.json returns.
 */
package com.calletro.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class APExtensions {
	
	public static final String itemDelim = ",";
	
	public static final String keyValueDelim = ":";
	
	Map<String, Object> extensions;
	
	public APExtensions(String extensionStr) {
		
		extensions = parseJsonToMap(extensionStr);
	}
	
	// Static Methods
	
	public static Map<String, Object> parseJsonToMap(String jsonString) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		
		// A null or empty input skips parsing and yields an empty map.
		if(jsonString != null && jsonString.length() > 0) {
			
			try {
				 JSONObject jObject = new JSONObject(jsonString);
				 
				 Iterator<String> iter = jObject.keys();
				 while (iter.hasNext()) {
				     String key = iter.next();
				     Object value = jObject.get(key);
				     map.put(key, value);
				 }
			} catch (JSONException e) {
				// Malformed JSON is only logged, so callers get an empty map instead of an
				// exception.
				ThrowableExtension.printStackTrace(e);
			}
		}
		
		return map;
	}

	public Map<String, Object> getExtensions() {
		return extensions;
	}

	public void setExtensions(Map<String, Object> extensions) {
		this.extensions = extensions;
	}
	
}
