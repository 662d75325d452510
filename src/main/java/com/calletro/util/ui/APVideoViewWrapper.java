/*
 * Lets shared code query a video view's playback state and position and register play, pause and
 * seek callbacks without depending on a concrete player. The nested listener types carry player
 * events; of them, only the play, seek and pause listeners have setters on this interface.
 */
package com.calletro.util.ui;

import android.content.Context;

/** The video view of a player, as the shared code sees it: positions and play/pause/seek listeners. */
public interface APVideoViewWrapper {

    interface OnPlayListener {
        void onPlay();
    }

    interface OnResumeListener {
        void onResume();
    }

    interface OnSeekListener {
        void seekTo(int position);
    }

    interface OnPreparedListener {
        void onPrepared(Object player);
    }

    interface OnErrorListener {
        boolean onError(Object player, int what, int extra);
    }

    interface OnPlaybackCompletionListener {
        void onPlayabackCompletion(Object player);
    }

    interface OnInfoListener {
        void onInfo(Object player, int what, int extra);
    }

    interface OnPauseListener {
        void onPause();
    }

    Context getContext();

    boolean isPlaying();

    int getCurrentPosition();

    int getCachedCurrentPosition();

    void setOnPlayListener(OnPlayListener listener);

    void setOnSeekListener(OnSeekListener listener);

    void setOnPauseListener(OnPauseListener listener);
}
