/*
 * Forwards work to the initiated PUSH_PROVIDER plugins through two optional interfaces.
 * initPushProviders gives each plugin its configuration params and then starts it. The tag methods
 * filter the same plugin list down to PushTagContract plugins of one provider type and forward the
 * call, with the caller's listener, to each match. No state is kept between calls, because the
 * plugin list is read again from PluginManager every time.
 */
package com.calletro.plugin_manager.push_plugin;

import android.content.Context;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginI;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagLoadedI;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagRegistrationI;

import java.util.ArrayList;
import java.util.List;

/** Starts the push provider plugins of the configuration. */
public class PushManager {

    /** A push provider plugin. */
    public interface PushContract {
        void initPushProvider(Context context);
    }

    /** A push provider plugin that keeps tags of its own. */
    public interface PushTagContract {
        PushPluginsType getPluginType();

        void addTags(Context context, List<String> tags, PushTagRegistrationI listener);

        void removeTags(Context context, List<String> tags, PushTagRegistrationI listener);

        void getTagList(Context context, PushTagLoadedI listener);
    }

    /**
     * Builds a fresh list on each call, so a plugin initiated later is picked up. When nothing
     * matches, the list is empty, the tag methods below do nothing and the listener is never
     * called.
     */
    private static List<PushTagContract> tagPlugins(PushPluginsType type) {
        List<PushTagContract> plugins = new ArrayList<>();
        for (PluginManager.InitiatedPlugin plugin : PluginManager.getInstance().getInitiatedPlugins(Plugin.Type.PUSH_PROVIDER)) {
            if (plugin.instance instanceof PushTagContract && ((PushTagContract) plugin.instance).getPluginType() == type) {
                plugins.add((PushTagContract) plugin.instance);
            }
        }
        return plugins;
    }

    public static void addTagToPlugins(Context context, PushPluginsType type, List<String> tags, PushTagRegistrationI listener) {
        for (PushTagContract plugin : tagPlugins(type)) plugin.addTags(context, tags, listener);
    }

    public static void removeTagToPlugins(Context context, PushPluginsType type, List<String> tags, PushTagRegistrationI listener) {
        for (PushTagContract plugin : tagPlugins(type)) plugin.removeTags(context, tags, listener);
    }

    public static void getPluginTagList(Context context, PushPluginsType type, PushTagLoadedI listener) {
        for (PushTagContract plugin : tagPlugins(type)) plugin.getTagList(context, listener);
    }

    public static void initPushProviders(Context context) {
        for (PluginManager.InitiatedPlugin plugin : PluginManager.getInstance().getInitiatedPlugins(Plugin.Type.PUSH_PROVIDER)) {
            // Params are set before initPushProvider so a provider can read its configuration
            // while starting; a plugin that implements only one of the two interfaces gets just
            // that step.
            if (plugin.instance instanceof PluginI) {
                ((PluginI) plugin.instance).setPluginConfigurationParams(plugin.configuration);
            }
            if (plugin.instance instanceof PushContract) {
                ((PushContract) plugin.instance).initPushProvider(context);
            }
        }
    }
}
