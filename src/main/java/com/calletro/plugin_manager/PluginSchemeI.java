package com.calletro.plugin_manager;

import android.content.Context;

import java.util.Map;

/** A plugin that handles the URL scheme addressed to it. */
public interface PluginSchemeI {
    boolean handlePluginScheme(Context context, Map<String, String> params);
}
