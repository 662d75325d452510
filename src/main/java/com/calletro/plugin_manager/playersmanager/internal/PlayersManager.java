/*
 * Wraps the plugin manager in a process-wide singleton that builds players from the initiated
 * PLAYER plugin. init must run before getInstance returns anything but null, and calling init
 * again replaces the instance. createPlayer looks up the plugin, hands it its configuration
 * params, initializes it with the playables and records it in a static field that getCurrentPlayer
 * reads.
 */
package com.calletro.plugin_manager.playersmanager.internal;

import android.content.Context;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayerContract;

import java.util.Collections;
import java.util.List;

/** Creates players from the PLAYER plugin of the configuration and remembers the last one. */
public class PlayersManager {
    private static PlayersManager instance;
    private final PluginManager pluginManager;
    private static PlayerContract currentPlayer;

    private PlayersManager(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    public static void init(PluginManager pluginManager) {
        instance = new PlayersManager(pluginManager);
    }

    public static PlayersManager getInstance() {
        return instance;
    }

    public static PlayerContract getCurrentPlayer() {
        return currentPlayer;
    }

    public PlayerContract createPlayer(Playable playable, Context context) {
        return createPlayer(Collections.singletonList(playable), context);
    }

    /** The PLAYER plugin's instance set up for the playables; null when no player plugin is configured. */
    public PlayerContract createPlayer(List<Playable> playables, Context context) {
        PluginManager.InitiatedPlugin plugin = pluginManager.getInitiatedPlugin(Plugin.Type.PLAYER);
        // Returns null both when no PLAYER plugin is initiated and when its instance does not
        // implement PlayerContract; currentPlayer keeps its old value in either case.
        if (plugin == null || !(plugin.instance instanceof PlayerContract)) {
            return null;
        }
        PlayerContract player = plugin.getInstance();
        if (player instanceof com.calletro.plugin_manager.PluginI) ((com.calletro.plugin_manager.PluginI) player).setPluginConfigurationParams(plugin.configuration);
        player.init(playables, context);
        // Recorded only after init, so getCurrentPlayer never returns a player that has not yet
        // received its playables.
        currentPlayer = player;
        return player;
    }
}
