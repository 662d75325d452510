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
