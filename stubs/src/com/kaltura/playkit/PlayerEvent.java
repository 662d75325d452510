/* Stand-in for the PlayKit player kit (com.kaltura.playkit, not served): the player's events. */
package com.kaltura.playkit;

import com.kaltura.playkit.player.PKTracks;

public class PlayerEvent implements PKEvent {
    public enum Type {
        STATE_CHANGED, LOADED_METADATA, TRACKS_AVAILABLE, PLAYING, PLAY, PAUSE, SEEKING, SEEKED, ENDED, ERROR,
        PLAYHEAD_UPDATED, PLAYBACK_INFO_UPDATED, DURATION_CHANGE
    }

    public static final Type playing = Type.PLAYING;
    public static final Type ended = Type.ENDED;
    public static final Class<Error> error = Error.class;
    public static final Class<PlayheadUpdated> playheadUpdated = PlayheadUpdated.class;
    public static final Class<PlaybackInfoUpdated> playbackInfoUpdated = PlaybackInfoUpdated.class;
    public static final Class<StateChanged> stateChanged = StateChanged.class;
    public static final Class<TracksAvailable> tracksAvailable = TracksAvailable.class;

    public final Type type;

    public PlayerEvent(Type type) {
        this.type = type;
    }

    @Override
    public Enum eventType() {
        return type;
    }

    public static class StateChanged extends PlayerEvent {
        public final PlayerState newState;
        public final PlayerState oldState;

        public StateChanged(PlayerState newState, PlayerState oldState) {
            super(Type.STATE_CHANGED);
            this.newState = newState;
            this.oldState = oldState;
        }
    }

    public static class PlayheadUpdated extends PlayerEvent {
        public final long position;
        public final long bufferPosition;
        public final long duration;

        public PlayheadUpdated(long position, long bufferPosition, long duration) {
            super(Type.PLAYHEAD_UPDATED);
            this.position = position;
            this.bufferPosition = bufferPosition;
            this.duration = duration;
        }
    }

    public static class TracksAvailable extends PlayerEvent {
        public final PKTracks tracksInfo;

        public TracksAvailable(PKTracks tracksInfo) {
            super(Type.TRACKS_AVAILABLE);
            this.tracksInfo = tracksInfo;
        }
    }

    /**
     * PlayKit's event carries a PlaybackInfo object that holds the bitrates, while this stub puts
     * the two bitrates on the event itself.
     */
    public static class PlaybackInfoUpdated extends PlayerEvent {
        public final long videoBitrate;
        public final long audioBitrate;

        public PlaybackInfoUpdated(long videoBitrate, long audioBitrate) {
            super(Type.PLAYBACK_INFO_UPDATED);
            this.videoBitrate = videoBitrate;
            this.audioBitrate = audioBitrate;
        }
    }

    public static class Error extends PlayerEvent {
        public final PKError error;

        public Error(PKError error) {
            super(Type.ERROR);
            this.error = error;
        }
    }
}
