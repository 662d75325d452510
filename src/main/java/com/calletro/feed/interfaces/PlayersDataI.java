/*
 * A player that takes one start observer, can be reset, and reports whether it is playing.
 */
package com.calletro.feed.interfaces;

public interface PlayersDataI {
    void setObserver(PlayerObserverI observer);
    void resetPlayer();
    boolean isPlaying();
}
