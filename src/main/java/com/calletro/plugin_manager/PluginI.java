package com.calletro.plugin_manager;

import java.util.Map;

/** A plugin configured with its configuration map. */
public interface PluginI {
    void setPluginConfigurationParams(Map<String, String> params);
}
