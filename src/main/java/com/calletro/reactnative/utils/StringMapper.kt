/*
 * Turns a string into the most specific value it can represent: Int, then Double, then Boolean,
 * then a non-empty JSONArray or JSONObject, otherwise the string itself. Null or empty input gives
 * null.
 */
package com.calletro.reactnative.utils

import android.util.Log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object StringMapper {
    private const val TAG: String = "ReactNativePluginBridge"

    fun getRealTypeFromString(value: String?): Any? {
            if (value.isNullOrEmpty()) return null
            // Order matters: "5" becomes Int 5, never Double 5.0, while "5.5" fails the Int parse
            // and becomes 5.5; "TRUE" passes the case-insensitive Boolean check.
            return value.toIntOrNull()
                ?: value.toDoubleOrNull()
                ?: if (value.equals("true", true) ||
                    value.equals(
                        "false",
                        true,
                    )
                ) {
                    value.toBoolean()
                } else {
                    // Empty JSON containers are not returned; the raw string is used instead
                    try {
                        val jsonArray = JSONArray(value)
                        // This return leaves getRealTypeFromString itself; "[]" is skipped here,
                        // then fails as a JSONObject and comes back as the string "[]".
                        jsonArray.takeIf { it.length() > 0 }?.let { return it }
                    } catch (error: JSONException) {
                        Log.i(TAG, "Value $value is not a JSONArray")
                    }
                    try {
                        val jsonObject = JSONObject(value)
                        jsonObject.takeIf { it.length() > 0 }?.let { return it }
                    } catch (error: JSONException) {
                        Log.i(TAG, "Value $value is not a JSONObject")
                    }
                    value
                }
    }
}
