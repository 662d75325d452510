package com.calletro.plugin_manager.cast;

import com.calletro.plugin_manager.PluginI;
import com.calletro.plugin_manager.PluginManager;

/** The cast plugin of the configuration (identifier "chromecast"), configured; null when the app has none. */
public class ChromecastManager {
    private static final String PLUGIN_ID = "chromecast";
    private static final ChromecastManager instance = new ChromecastManager();

    public static ChromecastManager getInstance() {
        return instance;
    }

    public CastPlugin getChromecastPlugin() {
        PluginManager.InitiatedPlugin plugin = PluginManager.getInstance().getInitiatedPlugin(PLUGIN_ID);
        if (plugin == null || !(plugin.instance instanceof CastPlugin)) return null;
        CastPlugin castPlugin = (CastPlugin) plugin.instance;
        castPlugin.setPluginConfig(plugin.configuration);
        return castPlugin;
    }
}
