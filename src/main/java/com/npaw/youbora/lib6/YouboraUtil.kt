/*
 * Gathers shared helpers in a companion object, so callers use them at class level without
 * creating an instance. The helpers format rendition labels, turn Bundles, maps and lists into
 * JSON text, strip or add URL protocols, replace extreme or invalid numbers with defaults, build
 * error parameter maps, find the app label, and read saved balancer stats from app-private
 * storage. It also holds one background HandlerThread, which starts lazily, and its Handler.
 */
package com.npaw.youbora.lib6

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.npaw.youbora.lib6.balancer.models.BalancerStats
import com.npaw.youbora.lib6.extensions.toJson
import com.npaw.youbora.lib6.extensions.toMap
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.InputStreamReader
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Util class
 */
class YouboraUtil {
    companion object {
        private val gson = Gson()
        internal val requestThread by lazy { HandlerThread("YouboraRequestThread") }
        /**
         * The thread must be started before its looper can be read, so the first access to handler
         * starts the thread. Every later access reuses the same Handler.
         */
        private val requestHandler by lazy {
            requestThread.start()
            Handler(requestThread.looper)
        }

        @get:JvmStatic
        val handler: Handler
            get() {
                return requestHandler
            }

        private val stripProtocolPattern by lazy {
            Pattern.compile("^(.*?://|//)", Pattern.CASE_INSENSITIVE)
        }

        @JvmStatic
        @JvmOverloads
        fun buildRenditionString(
            width: Int,
            height: Int,
            bitrate: Double = 0.0
        ): String {
            val sb = StringBuilder("")
            if (width > 0 && height > 0) {
                sb.append(width.toString())
                    .append("x")
                    .append(height.toString())
                if (bitrate > 0) {
                    sb.append("@")
                }
            }
            if (bitrate > 0) {
                // Locale.US keeps the decimal separator a dot. Under 1000 prints whole bps and
                // under 1000000 prints whole Kbps, so 350000 gives "350Kbps" and 999600 rounds to
                // "1000Kbps". Anything larger prints Mbps with two decimals.
                when {
                    bitrate < 1000 -> {
                        sb.append(
                            String.format(Locale.US, "%.0fbps", bitrate)
                        )
                    }
                    bitrate < 1000000 -> {
                        sb.append(
                            String.format(Locale.US, "%.0fKbps", bitrate / 1000)
                        )
                    }
                    else -> {
                        sb.append(
                            String.format(Locale.US, "%.2fMbps", bitrate / 1000000)
                        )
                    }
                }
            }
            return sb.toString()
        }

        @JvmStatic
        fun stringifyMap(map: Map<String, Any?>?): String? {
            // A null map, Bundle or list gives null rather than an empty JSON string.
            return map?.let { JSONObject(it).toString() }
        }

        @JvmStatic
        fun stringifyBundle(b: Bundle?): String? {
            return b?.let { b.toJson()?.toString() }
        }

        @JvmStatic
        fun stringifyList(list: List<*>?): String? {
            return list?.let { JSONArray(it).toString() }
        }

        @JvmStatic
        fun bundleToMap(b: Bundle?): Map<String, String?>? {
            return b?.toMap()
        }

        @Throws(JSONException::class)
        @Deprecated("Use .toJson Bundle's extension instead")
        @JvmStatic
        fun bundleToJSON(b: Bundle): JSONObject {
            val json = JSONObject()
            // Keys whose value is null are dropped, so they are left out of the JSON instead of
            // being stored as JSONObject.NULL.
            val notNullableKeys = b.keySet()
                .filter { b[it] != null }
            for (key in notNullableKeys) {
                var value = b[key]
                value = when {
                    value == null -> {
                        null
                    }
                    value is Bundle -> {
                        value.toJson()
                    }
                    value is Map<*, *> -> {
                        JSONObject(value)
                    }
                    value is List<*> -> {
                        JSONArray(value)
                    }
                    value.javaClass.isArray -> {
                        // An array is wrapped in a one-entry map under "k", passed through the
                        // toMap extension and JSONObject, and then read back as the JSONArray
                        // stored under that key. getJSONArray throws JSONException if that entry
                        // is not an array.
                        JSONObject(mapOf("k" to value).toMap()).getJSONArray("k")
                    }
                    else -> {
                        value
                    }
                }
                json.put(key, value)
            }

            return json
        }

        @JvmStatic
        fun stripProtocol(host: String): String {
            return stripProtocolPattern.matcher(host).replaceFirst("")
        }

        @JvmStatic
        fun addProtocol(url: String, httpSecure: Boolean): String {
            return if (httpSecure) "https://$url" else "http://$url"
        }

        @JvmStatic
        fun parseNumber(number: Double?, defaultValue: Double?): Double? {
            if (number != null) {
                val absNumber = Math.abs(number)
                // Negative values are rejected as well
                return if (absNumber == Double.MAX_VALUE || absNumber.isInfinite() || absNumber.isNaN() || !(number >= 0)) {
                    defaultValue
                } else {
                    number
                }
            }
            return defaultValue
        }

        @JvmStatic
        fun parseNumber(number: Int?, defaultValue: Int?): Int? {
            // Only null and the two extreme values are replaced, so negatives are kept here,
            // unlike in the Double overload. For example, -5 returns -5, and Int.MIN_VALUE returns
            // defaultValue.
            return if (number != null && number != Int.MAX_VALUE && number != Int.MIN_VALUE) {
                number
            } else {
                defaultValue
            }
        }

        @JvmStatic
        fun parseNumber(number: Long?, defaultValue: Long?): Long? {
            // Same rule as the Int overload: Long.MAX_VALUE, Long.MIN_VALUE and null give
            // defaultValue.
            return if (number != null && number != Long.MAX_VALUE && number != Long.MIN_VALUE) {
                number
            } else {
                defaultValue
            }
        }

        @JvmStatic
        fun buildErrorParams(
            code: String?,
            message: String?,
            errorMetadata: String?,
            level: String? = null
        ): Map<String, String> {
            val params = HashMap<String, String>()
            var finalCode = code
            var finalMessage = message

            val withCode = !finalCode.isNullOrEmpty()
            val withMessage = !finalMessage.isNullOrEmpty()

            // Empty strings count as missing. Each value fills in for the other, so code "E1" with
            // a null message gives errorCode and errorMsg both "E1". If both are missing, both
            // become "PLAY_FAILURE", so both keys are always present.
            if (withCode) {
                if (!withMessage) {
                    finalMessage = finalCode
                }
            } else {
                if (withMessage) {
                    finalCode = finalMessage
                } else {
                    finalMessage = "PLAY_FAILURE"
                    finalCode = finalMessage
                }
            }
            // At this point both values are non-null and non-empty, so these let blocks only
            // narrow the type.
            finalCode?.let { params["errorCode"] = it }
            finalMessage?.let { params["errorMsg"] = it }
            if (!errorMetadata.isNullOrEmpty()) {
                params["errorMetadata"] = errorMetadata
            }
            if (!level.isNullOrEmpty()) {
                params["errorLevel"] = level
            }

            return params
        }

        @JvmStatic
        fun getApplicationName(context: Context?): String {
            // A null context gives "Unknown".
            return context.let {
                var applicationName = "Unknown"
                if (context != null) {
                    val applicationInfo = context.applicationInfo
                    val stringId = applicationInfo.labelRes
                    applicationName = applicationInfo.nonLocalizedLabel?.toString() ?: applicationName
                    // A label resource takes precedence over the non-localized label
                    if (stringId != 0) {
                        applicationName = context.getString(stringId)
                    }
                }

                applicationName
            }
        }

        @JvmStatic
        fun readBalancerStatsFile(context: Context?): BalancerStats? {
            // The raw text is kept outside the try so that the malformed-JSON branch can log
            // exactly what was read.
            var jsonRetrieved = ""
            return if (context != null) {
                try {
                    context
                        .openFileInput("balancer_stats.json")
                        .use { inputStream ->
                            inputStream
                                .reader()
                                .use {
                                    // Lines are joined with no separators, which leaves valid JSON
                                    // intact because newlines between tokens are only whitespace.
                                    val content = it.buffered().use { bufferedReader ->
                                        val text = StringBuilder()
                                        var line = bufferedReader.readLine()
                                        while (line != null) {
                                            text.append(line)
                                            line = bufferedReader.readLine()
                                        }
                                        text.toString()
                                    }
                                    jsonRetrieved = content
                                    // An empty file yields null instead of handing Gson an empty
                                    // string.
                                    if (content.isNotEmpty())
                                        gson.fromJson(jsonRetrieved, BalancerStats::class.java)
                                    else null
                                }
                        }
                } catch (e: FileNotFoundException) {
                    // A missing file is treated as "no stats yet" and returns null without
                    // logging. Only malformed JSON is logged, and any other exception also returns
                    // null quietly.
                    null
                } catch (e: JsonSyntaxException) {
                    YouboraLog.warn("YouboraUtil/ MalformedJsonException: $jsonRetrieved")
                    null
                } catch (e: Exception) {
                    null
                }
            } else null
        }
    }
}
