/*
 * Callback that receives a provider's tag list, together with the provider type that answered.
 */
package com.calletro.plugin_manager.push_plugin.listeners;

import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;

import java.util.ArrayList;

public interface PushTagLoadedI {
    void tagLoaded(PushPluginsType pushPluginsType, ArrayList<String> tags);
}
