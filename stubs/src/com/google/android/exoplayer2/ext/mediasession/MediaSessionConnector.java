// Stand-in for com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector (ExoPlayer's media-session
// extension; not in this build's library set): keeps the session's playback state and metadata in step with the player.
package com.google.android.exoplayer2.ext.mediasession;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.exoplayer2.Player;

public final class MediaSessionConnector {
    public interface MediaMetadataProvider {
        MediaMetadataCompat getMetadata(Player player);
    }

    private final MediaSessionCompat mediaSession;
    private MediaMetadataProvider metadataProvider;
    private Player player;
    private final Player.EventListener listener = new Player.EventListener() {
        @Override
        public void onEvents(Player player, Player.Events events) {
            update();
        }
    };

    public MediaSessionConnector(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
    }

    public void setPlayer(Player player) {
        if (this.player != null) this.player.removeListener(listener);
        this.player = player;
        if (player != null) player.addListener(listener);
        update();
    }

    public void setMediaMetadataProvider(MediaMetadataProvider provider) {
        metadataProvider = provider;
        update();
    }

    private void update() {
        if (player == null) return;
        int state;
        switch (player.getPlaybackState()) {
            // Reports buffering even while paused; ExoPlayer's connector reports STATE_PAUSED when
            // play-when-ready is off.
            case Player.STATE_BUFFERING: state = PlaybackStateCompat.STATE_BUFFERING; break;
            case Player.STATE_READY: state = player.getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED; break;
            case Player.STATE_ENDED: state = PlaybackStateCompat.STATE_STOPPED; break;
            default: state = PlaybackStateCompat.STATE_NONE;
        }
        // Sets no supported actions and registers no session callback, unlike ExoPlayer's
        // connector, so session controls reach no player.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setState(state, player.getCurrentPosition(), player.getPlaybackParameters().speed).build());
        if (metadataProvider != null) mediaSession.setMetadata(metadataProvider.getMetadata(player));
    }
}
