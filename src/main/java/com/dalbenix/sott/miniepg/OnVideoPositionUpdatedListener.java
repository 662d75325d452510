/*
 * Callbacks for seek and playback position updates, key handling and seek bar focus.
 */
package com.dalbenix.sott.miniepg;

public interface OnVideoPositionUpdatedListener {
    void onSeekPositionUpdate();

    void onPlaybackStartPositionUpdate();

    boolean handleOnSeekBack();

    void playbackEnded();

    void removeSeekHandler();

    void focusTSTVSeekBar();

    boolean trackCenterKeyEvent();

}
