/* Stand-in for the PlayKit player kit (com.kaltura.playkit, not served): the player the app drives. */
package com.kaltura.playkit;

import android.view.View;

import com.kaltura.playkit.player.ABRSettings;

public interface Player {
    interface Settings {
        Settings allowClearLead(boolean allow);
        Settings setSecureSurface(boolean secure);
        Settings setAdAutoPlayOnResume(boolean autoPlay);
        Settings setABRSettings(ABRSettings abrSettings);
    }

    Settings getSettings();
    View getView();
    void prepare(PKMediaConfig mediaConfig);
    void play();
    void pause();
    void stop();
    void destroy();
    void seekTo(long positionMs);
    void seekToLiveDefaultPosition();
    long getCurrentPosition();
    long getDuration();
    boolean isPlaying();
    boolean isLive();
    void changeTrack(String uniqueId);
    <E extends PKEvent> void addListener(Object groupId, Class<E> type, PKEvent.Listener<E> listener);
    void addListener(Object groupId, Enum type, PKEvent.Listener listener);
    void removeListeners(Object groupId);
}
