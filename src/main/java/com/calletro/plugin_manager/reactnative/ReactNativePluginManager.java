/*
 * Finds React Native plugins in PluginManager, either by name or by identifier, and wraps each
 * match in a new ReactNativeBasePlugin; a null argument or no match gives null.
 */
package com.calletro.plugin_manager.reactnative;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;

/** The React Native plugins among the configured plugins. */
public class ReactNativePluginManager {

    public static ReactNativeBasePlugin getReactNativePlugin(String name) {
        if (name == null) return null;
        for (Plugin plugin : PluginManager.getInstance().getAllPlugins()) {
            // The name match ignores case, the first RN plugin in getAllPlugins order wins, and a
            // non-RN plugin with the same name is skipped.
            if (plugin.isRNPlugin && name.equalsIgnoreCase(plugin.name)) return new ReactNativeBasePlugin(plugin);
        }
        return null;
    }

    public static ReactNativeBasePlugin getReactNativePluginById(String identifier) {
        if (identifier == null) return null;
        Plugin plugin = PluginManager.getInstance().getPlugin(identifier);
        return plugin != null && plugin.isRNPlugin ? new ReactNativeBasePlugin(plugin) : null;
    }
}
