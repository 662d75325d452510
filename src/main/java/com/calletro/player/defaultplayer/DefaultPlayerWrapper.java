package com.calletro.player.defaultplayer;

import android.content.Context;

import com.calletro.plugin_manager.PluginI;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayerContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Base of a player plugin: keeps its configuration and the playables it was created for. */
public abstract class DefaultPlayerWrapper implements PlayerContract, PluginI {
    private Map<String, String> pluginConfigurationParams = new HashMap<>();
    private List<Playable> playables = new ArrayList<>();

    @Override
    public void setPluginConfigurationParams(Map<String, String> params) {
        pluginConfigurationParams = params == null ? new HashMap<>() : params;
    }

    public Map<String, String> getPluginConfigurationParams() {
        return pluginConfigurationParams;
    }

    @Override
    public void init(List<Playable> playables, Context context) {
        this.playables = playables;
    }

    @Override
    public Playable getFirstPlayable() {
        return playables.isEmpty() ? null : playables.get(0);
    }
}
