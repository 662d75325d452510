package com.calletro.plugin_manager.push_plugin;

import android.content.Context;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginI;
import com.calletro.plugin_manager.PluginManager;

/** Starts the push provider plugins of the configuration. */
public class PushManager {

    /** A push provider plugin. */
    public interface PushContract {
        void initPushProvider(Context context);
    }

    public static void initPushProviders(Context context) {
        for (PluginManager.InitiatedPlugin plugin : PluginManager.getInstance().getInitiatedPlugins(Plugin.Type.PUSH_PROVIDER)) {
            if (plugin.instance instanceof PluginI) {
                ((PluginI) plugin.instance).setPluginConfigurationParams(plugin.configuration);
            }
            if (plugin.instance instanceof PushContract) {
                ((PushContract) plugin.instance).initPushProvider(context);
            }
        }
    }
}
