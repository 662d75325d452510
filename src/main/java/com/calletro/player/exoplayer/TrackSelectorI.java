/*
 * Declares subtitle controls that act on a given ExoPlayer, plus access to the
 * DefaultTrackSelector and TransferListener an implementation supplies for building that player.
 */
package com.calletro.player.exoplayer;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.TransferListener;

public interface TrackSelectorI {
    void hideSubtitle(ExoPlayer exo_player);
    void displaySubtitle(ExoPlayer exo_player);
    boolean isSubtitlesEnabled(ExoPlayer exo_player);
    DefaultTrackSelector getTrackSelector();
    TransferListener getTransferListener();
}
