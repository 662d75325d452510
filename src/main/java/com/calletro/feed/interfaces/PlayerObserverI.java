/*
 * Callback that receives the player, as a PlayersDataI, once it has started.
 */
package com.calletro.feed.interfaces;

public interface PlayerObserverI {
    void onPlayerStarted(PlayersDataI calledPlayer);
}
