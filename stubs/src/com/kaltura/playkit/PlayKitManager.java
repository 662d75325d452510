/* Stand-in for the PlayKit player kit (com.kaltura.playkit, not served): plugin registry and player factory. */
package com.kaltura.playkit;

import android.content.Context;

import com.kaltura.playkit.player.ExoPlayerWrapper;

import java.util.LinkedHashSet;
import java.util.Set;

public class PlayKitManager {
    private static final Set<String> registered = new LinkedHashSet<>();

    public static void registerPlugins(Context context, PKPlugin.Factory... factories) {
        for (PKPlugin.Factory f : factories) registered.add(f.getName());
    }

    public static Set<String> registeredPlugins() {
        return registered;
    }

    /**
     * PlayKit's loadPlayer also builds and loads the plugins named in the configs; this stub only
     * wraps ExoPlayer and just stores the configs.
     */
    public static Player loadPlayer(Context context, PKPluginConfigs pluginConfigs) {
        return new ExoPlayerWrapper(context, pluginConfigs);
    }
}
