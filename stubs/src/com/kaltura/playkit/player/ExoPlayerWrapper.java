/*
 * Stand-in for the PlayKit player kit (com.kaltura.playkit, not served): the player, handing on to the served
 * ExoPlayer 2.14. It plays the first source of the prepared entry, reports ExoPlayer's states, tracks, playhead
 * (while playing), seeks and errors as PlayKit events on the main thread, and selects tracks by their unique ids.
 */
package com.kaltura.playkit.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.kaltura.playkit.PKError;
import com.kaltura.playkit.PKEvent;
import com.kaltura.playkit.PKMediaConfig;
import com.kaltura.playkit.PKMediaEntry;
import com.kaltura.playkit.PKPluginConfigs;
import com.kaltura.playkit.Player;
import com.kaltura.playkit.PlayerEvent;
import com.kaltura.playkit.PlayerState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Unlike PlayKit, this stub never emits PLAY, DURATION_CHANGE or PLAYBACK_INFO_UPDATED, although
 * PlayerEvent declares them, so listeners registered for those types receive nothing. Its events
 * are STATE_CHANGED, PLAYING, PAUSE, ENDED, TRACKS_AVAILABLE, LOADED_METADATA, PLAYHEAD_UPDATED,
 * SEEKING, SEEKED and ERROR.
 */
public class ExoPlayerWrapper implements Player, Player.Settings {
    private static final class Registration {
        final Object group;
        final Object type;
        final PKEvent.Listener listener;

        Registration(Object group, Object type, PKEvent.Listener listener) {
            this.group = group;
            this.type = type;
            this.listener = listener;
        }
    }

    private static final String TEXT_OFF = "Text:none";
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The adaptive bitrate limits (min, max), which the adaptive video choice returns to. */
    private final int[] abr = {0, Integer.MAX_VALUE};
    private final List<Registration> listeners = new ArrayList<>();
    private final DefaultTrackSelector trackSelector;
    private final SimpleExoPlayer exo;
    private final FrameLayout view;
    private final PKPluginConfigs pluginConfigs;
    private PKMediaEntry entry;
    private PlayerState state = PlayerState.IDLE;
    private boolean tracksReported;
    private boolean released;

    private final Runnable playhead = new Runnable() {
        @Override
        public void run() {
            if (released) return;
            // the playhead moves, and is reported, only while playing: a paused player sends no updates
            if (exo.isPlaying()) {
                emit(new PlayerEvent.PlayheadUpdated(exo.getCurrentPosition(), exo.getBufferedPosition(), getDuration()));
            }
            main.postDelayed(this, 100);
        }
    };

    public ExoPlayerWrapper(Context context, PKPluginConfigs pluginConfigs) {
        this.pluginConfigs = pluginConfigs;
        trackSelector = new DefaultTrackSelector(context);
        exo = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
        view = new FrameLayout(context);
        SurfaceView surface = new SurfaceView(context);
        view.addView(surface);
        exo.setVideoSurfaceView(surface);
        exo.addListener(new com.google.android.exoplayer2.Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                switch (playbackState) {
                    case com.google.android.exoplayer2.Player.STATE_BUFFERING: changeState(PlayerState.BUFFERING); break;
                    case com.google.android.exoplayer2.Player.STATE_READY: changeState(PlayerState.READY); break;
                    case com.google.android.exoplayer2.Player.STATE_ENDED: emit(new PlayerEvent(PlayerEvent.Type.ENDED)); break;
                    default: changeState(PlayerState.IDLE);
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                emit(new PlayerEvent(isPlaying ? PlayerEvent.Type.PLAYING : PlayerEvent.Type.PAUSE));
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                if (tracksReported || trackSelector.getCurrentMappedTrackInfo() == null) return;
                tracksReported = true;
                emit(new PlayerEvent.TracksAvailable(tracks()));
                emit(new PlayerEvent(PlayerEvent.Type.LOADED_METADATA));
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                emit(new PlayerEvent.Error(new PKError(errorType(error), String.valueOf(error.getMessage()), error.getCause(), true)));
            }
        });
    }

    public PKPluginConfigs getPluginConfigs() { return pluginConfigs; }

    /** The entry last handed to [prepare]. */
    public PKMediaEntry getMediaEntry() { return entry; }

    static PKPlayerErrorType errorType(ExoPlaybackException error) {
        if (error.type == ExoPlaybackException.TYPE_SOURCE) {
            IOException cause = error.getSourceException();
            if (cause instanceof ParserException) return PKPlayerErrorType.LOAD_ERROR;
            if (cause instanceof com.google.android.exoplayer2.upstream.HttpDataSource.HttpDataSourceException) return PKPlayerErrorType.IO_ERROR;
            return PKPlayerErrorType.SOURCE_ERROR;
        }
        return error.type == ExoPlaybackException.TYPE_RENDERER ? PKPlayerErrorType.RENDERER_ERROR : PKPlayerErrorType.UNEXPECTED;
    }

    private void changeState(PlayerState newState) {
        if (newState == state) return;
        PlayerState old = state;
        state = newState;
        emit(new PlayerEvent.StateChanged(newState, old));
    }

    private void emit(PKEvent event) {
        main.post(() -> {
            for (Registration r : new ArrayList<>(listeners)) {
                if (r.type == event.eventType() || r.type == event.getClass()) r.listener.onEvent(event);
            }
        });
    }

    private PKTracks tracks() {
        ArrayList<VideoTrack> video = new ArrayList<>();
        ArrayList<AudioTrack> audio = new ArrayList<>();
        ArrayList<TextTrack> text = new ArrayList<>();
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        for (int r = 0; r < info.getRendererCount(); r++) {
            TrackGroupArray groups = info.getTrackGroups(r);
            for (int g = 0; g < groups.length; g++) {
                TrackGroup group = groups.get(g);
                if (info.getRendererType(r) == C.TRACK_TYPE_VIDEO && group.length > 1) {
                    video.add(new VideoTrack("Video:" + r + "," + g + ",adaptive", 0, 0, 0, true));
                }
                for (int t = 0; t < group.length; t++) {
                    Format f = group.getFormat(t);
                    String id = r + "," + g + "," + t;
                    switch (info.getRendererType(r)) {
                        case C.TRACK_TYPE_VIDEO: video.add(new VideoTrack("Video:" + id, Math.max(f.bitrate, 0), f.width, f.height, false)); break;
                        case C.TRACK_TYPE_AUDIO: audio.add(new AudioTrack("Audio:" + id, f.language, f.label, Math.max(f.bitrate, 0), false)); break;
                        case C.TRACK_TYPE_TEXT: text.add(new TextTrack("Text:" + id, f.language, f.label)); break;
                        default:
                    }
                }
            }
        }
        // the first subtitle choice turns subtitles off
        if (!text.isEmpty()) text.add(0, new TextTrack(TEXT_OFF, "none", null));
        return new PKTracks(video, audio, text);
    }

    /**
     * Selects a track by the selector's constraints (a rendition's bitrate, a language), so that the selector picks it
     * among the tracks the device can play: an override would force a renderer onto a format it has no decoder for.
     */
    @Override
    public void changeTrack(String uniqueId) {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        if (info == null || uniqueId == null || !uniqueId.contains(":")) return;
        DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters();
        String[] parts = uniqueId.substring(uniqueId.indexOf(':') + 1).split(",");
        if (uniqueId.equals(TEXT_OFF)) {
            builder.setPreferredTextLanguage(null);
        } else if ("adaptive".equals(parts[2])) {
            builder.setMinVideoBitrate(abr[0]).setMaxVideoBitrate(abr[1]);
        } else {
            int r = Integer.parseInt(parts[0]);
            Format f = info.getTrackGroups(r).get(Integer.parseInt(parts[1])).getFormat(Integer.parseInt(parts[2]));
            switch (info.getRendererType(r)) {
                case C.TRACK_TYPE_VIDEO: builder.setMinVideoBitrate(f.bitrate).setMaxVideoBitrate(f.bitrate); break;
                case C.TRACK_TYPE_AUDIO: builder.setPreferredAudioLanguage(f.language); break;
                case C.TRACK_TYPE_TEXT: builder.setPreferredTextLanguage(f.language); break;
                default:
            }
        }
        trackSelector.setParameters(builder);
    }

    @Override
    public Settings getSettings() { return this; }

    /**
     * This setting and the next two ignore their argument and only return the settings object. In
     * PlayKit they change playback: DRM clear lead, secure surface output and resuming ads.
     */
    @Override
    public Settings allowClearLead(boolean allow) { return this; }

    @Override
    public Settings setSecureSurface(boolean secure) { return this; }

    @Override
    public Settings setAdAutoPlayOnResume(boolean autoPlay) { return this; }

    @Override
    public Settings setABRSettings(ABRSettings settings) {
        abr[0] = (int) Math.min(settings.minVideoBitrate, Integer.MAX_VALUE);
        abr[1] = (int) Math.min(settings.maxVideoBitrate, Integer.MAX_VALUE);
        trackSelector.setParameters(trackSelector.buildUponParameters().setMinVideoBitrate(abr[0]).setMaxVideoBitrate(abr[1]));
        return this;
    }

    @Override
    public View getView() { return view; }

    @Override
    public void prepare(PKMediaConfig mediaConfig) {
        entry = mediaConfig.getMediaEntry();
        tracksReported = false;
        changeState(PlayerState.LOADING);
        // Only the first source of the entry is played, and an entry with no sources throws here.
        // PlayKit instead picks a source by format and by what the device supports.
        MediaItem item = MediaItem.fromUri(entry.getSources().get(0).getUrl());
        Long start = mediaConfig.getStartPosition();
        if (start != null && start > 0) exo.setMediaItem(item, start * 1000); else exo.setMediaItem(item);
        exo.prepare();
        main.removeCallbacks(playhead);
        main.post(playhead);
    }

    /**
     * Here play only forwards to ExoPlayer with no event of its own, whereas PlayKit reports PLAY
     * when play is requested. In this stub, PLAYING arrives only once ExoPlayer actually starts.
     */
    @Override
    public void play() { exo.play(); }

    @Override
    public void pause() { exo.pause(); }

    @Override
    public void stop() { exo.stop(); }

    @Override
    public void destroy() {
        released = true;
        main.removeCallbacks(playhead);
        exo.release();
    }

    @Override
    public void seekTo(long positionMs) {
        // SEEKING and SEEKED are both posted right away, around the seek request. So SEEKED does
        // not wait for the engine to finish seeking, as it does in PlayKit.
        emit(new PlayerEvent(PlayerEvent.Type.SEEKING));
        exo.seekTo(positionMs);
        emit(new PlayerEvent(PlayerEvent.Type.SEEKED));
    }

    @Override
    public void seekToLiveDefaultPosition() { exo.seekToDefaultPosition(); }

    @Override
    public long getCurrentPosition() { return exo.getCurrentPosition(); }

    /** The engine's duration once it has loaded the media; before that, the prepared entry's (its media file's). */
    @Override
    public long getDuration() {
        long d = exo.getDuration();
        return d != C.TIME_UNSET ? d : entry != null ? entry.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() { return exo.isPlaying(); }

    @Override
    public boolean isLive() { return exo.isCurrentWindowLive(); }

    @Override
    public <E extends PKEvent> void addListener(Object groupId, Class<E> type, PKEvent.Listener<E> listener) {
        listeners.add(new Registration(groupId, type, listener));
    }

    @Override
    public void addListener(Object groupId, Enum type, PKEvent.Listener listener) {
        listeners.add(new Registration(groupId, type, listener));
    }

    @Override
    public void removeListeners(Object groupId) {
        for (Iterator<Registration> it = listeners.iterator(); it.hasNext(); ) if (it.next().group == groupId) it.remove();
    }
}
