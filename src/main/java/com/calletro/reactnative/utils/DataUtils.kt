/*
 * Converts org.json objects and arrays into React Native bridge maps and arrays. Each entry point
 * creates a new native container and passes every entry to pushToReactMap or pushToReactArray,
 * which choose a put or push call by the value's runtime type. Nested JSONObject and JSONArray
 * values loop back through the entry points, so the whole tree is copied recursively. A
 * JSONException thrown by the get calls propagates to the caller.
 */
package com.calletro.reactnative.utils

import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DataUtils {

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun jsonObjectToWritableMap(json: JSONObject): WritableMap {

            val map = WritableNativeMap()

            // Entries are visited in the order json.keys() yields them, and each key is written
            // once because JSONObject keys are unique.
            for (key in json.keys()) {
                pushToReactMap(map, key, json.get(key))
            }
            return map
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun jsonArrayToWritableArray(json: JSONArray): WritableArray {

            val array = WritableNativeArray()
            // For an empty array, length-1 is -1, so the range 0..-1 has no elements and an empty
            // WritableArray is returned.
            for (i in 0..(json.length()-1)) {
                pushToReactArray(array, json.get(i))
            }
            return array
        }

        // Values of unsupported types are skipped.
        @JvmStatic
        @Throws(JSONException::class)
        fun pushToReactMap(map: WritableMap, key: String, o: Any?) =
            when (o) {
                // org.json's get never returns null, and JSON null comes back as JSONObject.NULL,
                // which has its own branch below. So this branch is reached only by direct callers
                // passing null.
                null -> map.putNull(key)
                is Double -> map.putDouble(key, o)
                is Int -> map.putInt(key, o)
                is Boolean -> map.putBoolean(key, o)
                is WritableMap -> map.putMap(key, o)
                is WritableArray -> map.putArray(key, o)
                is String -> map.putString(key, o)
                is JSONObject -> map.putMap(key, jsonObjectToWritableMap(o))
                is JSONArray -> map.putArray(key, jsonArrayToWritableArray(o))
                // JSONObject.NULL is matched by equality, not by type, and maps to putNull. A Long
                // such as 3000000000 is stored with putDouble as 3.0E9.
                JSONObject.NULL -> map.putNull(key)
                is Long -> map.putDouble(key, o.toDouble())
                else -> {}
            }

        // Values of unsupported types are skipped.
        @JvmStatic
        @Throws(JSONException::class)
        fun pushToReactArray(array: WritableArray, o: Any?) =
            when (o) {
                // Long values, such as 3000000000 read from JSON, are pushed as doubles.
                null -> array.pushNull()
                is Double -> array.pushDouble(o)
                is Int -> array.pushInt(o)
                is Boolean -> array.pushBoolean(o)
                is WritableMap -> array.pushMap(o)
                is WritableArray -> array.pushArray(o)
                is String -> array.pushString(o)
                is JSONObject -> array.pushMap(jsonObjectToWritableMap(o))
                is JSONArray -> array.pushArray(jsonArrayToWritableArray(o))
                // A Float or any other unlisted type falls to else and nothing is pushed, so the
                // result can be shorter than the input array.
                JSONObject.NULL -> array.pushNull()
                is Long -> array.pushDouble(o.toDouble())
                else -> {}
            }
    }
}
