/*
 * Turns a JSON array of plugin entries into Plugin objects, one per element and in order. Any
 * RuntimeException from Gson is logged, such as one caused by malformed text, a root that is not
 * an array or an element that is not an object. The plugins read before the failure are still
 * returned, so a bad entry is dropped along with every entry after it.
 */
package com.calletro.plugin_manager;

import com.calletro.util.APLogger;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads a plugin configuration: a JSON array of {identifier, type, class_name, name, require_startup_execution,
 * screen, react_native, react_bundle_url, react_packages, default_localization, configuration}. Configuration
 * values that are not strings are kept as their JSON text.
 */
public class Parser {

    public List<Plugin> parsePlugins(String json) {
        List<Plugin> plugins = new ArrayList<>();
        // Null or blank input yields an empty list without logging.
        if (json == null || json.trim().isEmpty()) return plugins;
        try {
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement element : array) {
                plugins.add(parsePlugin(element.getAsJsonObject()));
            }
        } catch (RuntimeException e) {
            APLogger.error("Parser", "bad plugin configuration", e);
        }
        return plugins;
    }

    private Plugin parsePlugin(JsonObject o) {
        Plugin plugin = new Plugin();
        plugin.identifier = string(o, "identifier");
        plugin.type = Plugin.Type.fromStr(string(o, "type"));
        plugin.className = string(o, "class_name");
        plugin.name = string(o, "name");
        plugin.isRequireStartupExecution = string(o, "require_startup_execution");
        // string() turns a JSON true into "true"; parseBoolean treats a missing key (null) or any
        // text other than "true", in any case, as false.
        plugin.screen = Boolean.parseBoolean(string(o, "screen"));
        plugin.isRNPlugin = Boolean.parseBoolean(string(o, "react_native"));
        plugin.reactBundleUrl = string(o, "react_bundle_url");
        if (o.has("react_packages") && o.get("react_packages").isJsonArray()) {
            for (JsonElement p : o.getAsJsonArray("react_packages")) plugin.reactPackages.add(p.getAsString());
        }
        putAll(o, "configuration", plugin.configuration);
        putAll(o, "default_localization", plugin.defaultLocalization);
        return plugin;
    }

    private static void putAll(JsonObject o, String key, Map<String, String> into) {
        if (o.has(key) && o.get(key).isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject(key).entrySet()) {
                JsonElement v = e.getValue();
                // Primitives keep their text (5 becomes "5"), a JSON null stays a null value, and
                // objects or arrays become their JSON text, e.g. {"a":1}.
                into.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
    }

    private static String string(JsonObject o, String key) {
        JsonElement v = o.get(key);
        // Missing keys and JSON null give null; Gson throws for values it can't read as a string,
        // and that ends the parse in parsePlugins.
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }
}
