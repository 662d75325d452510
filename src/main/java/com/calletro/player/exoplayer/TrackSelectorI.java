package com.calletro.player.exoplayer;

import com.google.android.exoplayer2.h;
import com.google.android.exoplayer2.trackselection.g;
import com.google.android.exoplayer2.upstream.p;

/**
 * Contract for subtitle control on a given player plus the selector and transfer listener it
 * exposes.
 */
public interface TrackSelectorI {
    void hideSubtitle(h exo_player);
    void displaySubtitle(h exo_player);
    boolean isSubtitlesEnabled(h exo_player);
    g getTrackSelector();
    p<Object> getTransferListener();
}
