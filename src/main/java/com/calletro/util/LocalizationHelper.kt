/*
 * Looks up localized strings for one plugin from a JSON object stored under the "localizations"
 * configuration key, which maps locale codes to key-to-text objects. Lookup tries the current
 * language, then the first locale in the JSON, then the plugin's defaultLocalization, then the
 * caller's fallback.
 */
package com.calletro.util

import com.calletro.plugin_manager.Plugin
import com.calletro.plugin_manager.PluginManager
import com.google.gson.JsonParser

class LocalizationHelper(plugin: Plugin) {
    companion object {
        const val localizationsKey = "localizations"

        /**
         * A missing key, a JSON null or a non-object value yields an empty map, while malformed
         * JSON makes parseString throw.
         */
        private fun extractLocalizations(plugin: Plugin): Map<String, Map<String, String>> {
            return plugin
                .configuration
                ?.get(localizationsKey)
                ?.let { JsonParser.parseString(it) }
                ?.takeUnless { it.isJsonNull }
                ?.takeIf { it.isJsonObject }
                ?.let { it.asJsonObject }
                ?.let { json ->
                    json.entrySet().toList().associate { (locale, values) ->
                        val valuesMap =
                            values.asJsonObject.entrySet().toList().associate { (key, fallback) ->
                                key to fallback.asString
                            }
                        locale to valuesMap
                    }
                }
                ?: emptyMap()
        }

        @JvmStatic
        @Throws(Exception::class)
        fun fromPluginId(pluginID: String): LocalizationHelper {
            val plugin =
                PluginManager.getInstance().getPlugin(pluginID) ?: throw Exception("Plugin $pluginID does not exist")
            return LocalizationHelper(plugin)
        }
    }

    private val localizations = extractLocalizations(plugin)
    /**
     * associate and Gson's JsonObject keep insertion order, so this is the first locale written in
     * the JSON.
     */
    private val firstLocalization = localizations.entries.firstOrNull()?.value ?: mapOf()
    private val defaultLocalization = plugin.defaultLocalization

    private fun getDefault(key: String, fallback: String): String {
        return firstLocalization[key] ?: defaultLocalization[key] ?: fallback
    }

    fun get(key: String, fallback: String): String {
        val locale = AppData.getLocale()
        val code = OSUtil.normalizeLanguageCode(locale.language)

        // Example: with {"en":{"hi":"Hello"},"de":{"hi":"Hallo"}} and a language normalizing to
        // fr, no fr entry exists, so "hi" resolves to "Hello" from en.
        return localizations[code]?.get(key) ?: getDefault(key, fallback)
    }
}
