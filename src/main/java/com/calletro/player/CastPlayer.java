/*
 * Player that exposes its configuration map and can be finished.
 */
package com.calletro.player;

import java.util.Map;

public interface CastPlayer {
    Map<String, Object> getPlayerConfig();

    void finishPlayer();
}
