// Stand-in for the NPAW Youbora SDK's Bundle extensions (com.npaw.youbora.lib6.extensions, not served):
// a Bundle as a JSON object and as a map of strings.
@file:JvmName("BundleExtensions")
package com.npaw.youbora.lib6.extensions

import android.os.Bundle
import org.json.JSONObject

fun Bundle.toJson(): JSONObject? {
    val json = JSONObject()
    for (key in keySet()) {
        val value = get(key)
        json.put(key, if (value is Bundle) value.toJson() else JSONObject.wrap(value))
    }
    return json
}

fun Bundle.toMap(): Map<String, String?> = keySet().associateWith { get(it)?.toString() }
