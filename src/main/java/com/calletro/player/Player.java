package com.calletro.player;

import android.content.Context;

import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;

/** Opens a playable full screen in the configured player plugin. */
public class Player {
    /** False when no player plugin is configured. */
    public static boolean startPlayerActivity(Context context, Playable playable, int requestCode) {
        PlayerContract player = PlayersManager.getInstance() == null ? null : PlayersManager.getInstance().createPlayer(playable, context);
        if (player == null) return false;
        player.playInFullscreen(null, requestCode, context);
        return true;
    }
}
