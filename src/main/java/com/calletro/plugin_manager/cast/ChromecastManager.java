package com.calletro.plugin_manager.cast;

import com.calletro.plugin_manager.PluginManager;

/** Finds the configured cast plugin. */
public class ChromecastManager {
    private static final ChromecastManager instance = new ChromecastManager();

    public static ChromecastManager getInstance() {
        return instance;
    }

    /** The first configured plugin that casts, given its configuration; null when none is configured. */
    public CastPlugin getChromecastPlugin() {
        for (PluginManager.InitiatedPlugin plugin : PluginManager.getInstance().getAllInitiatedPlugins()) {
            if (plugin.instance instanceof CastPlugin) {
                CastPlugin castPlugin = (CastPlugin) plugin.instance;
                castPlugin.setPluginConfig(plugin.configuration);
                return castPlugin;
            }
        }
        return null;
    }
}
