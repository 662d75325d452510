/*
 * Reads host-to-pin lists from the "pins" JSON in a general plugin's configuration and attaches a
 * matching OkHttp certificate pinner to client builders. The pinner is built lazily on the first
 * apply call, so the plugin must be loaded by then. A missing plugin, empty or bad JSON, or an
 * empty map leaves builders unpinned.
 */
package com.calletro.util.server

import android.text.TextUtils
import com.calletro.plugin_manager.Plugin
import com.calletro.plugin_manager.PluginManager
import com.calletro.util.APLogger
import com.calletro.util.serialization.SerializationUtils
import com.google.gson.reflect.TypeToken
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient

/**
 * SSL pinner
 *
 */

object SSLPinner {

    const val pluginId: String = "certificate_pinning"

    /**
     * Cached after first access, null included, so later configuration changes are not seen.
     */
    private val pinner by lazy { makePinner() }

    @JvmStatic
    fun apply(okHttpBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
        if (pinner != null) {
            pinner?.let { okHttpBuilder.certificatePinner(it) }
        }
        return okHttpBuilder
    }

    private fun loadPins(): Map<String, List<String>>? {
        var result: Map<String, List<String>>? = null
        val plugin: Plugin? = PluginManager.getInstance().getPlugin(Plugin.Type.GENERAL, pluginId)
        if (plugin != null) {
            val content = plugin.configuration?.get("pins")
            if (!TextUtils.isEmpty(content)) {
                try {
                    val listType = object : TypeToken<Map<String, List<String>>>() {}.type
                    result = SerializationUtils.fromJson(content, listType)
                } catch (exc: Exception) {
                    // Parse failures are logged and treated as no pins.
                    APLogger.error(pluginId, "Failed to parse SSL pins json", exc)
                }
            }
        }
        return result
    }

    private fun makePinner(): CertificatePinner? {
        val pins = loadPins()
        // A null map gives null from isEmpty(), which is != false, so null and empty maps both
        // return null.
        if (pins?.isEmpty() != false) return null

        val pinnerBuilder = CertificatePinner.Builder()
        for (kv in pins) {
            val host = kv.key
            val pinsList = kv.value
            pinsList.run {
                pinnerBuilder.add(host, *this.toTypedArray())
            }
        }

        return pinnerBuilder.build()
    }
}
