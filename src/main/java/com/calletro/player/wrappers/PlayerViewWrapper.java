/*
 * Keeps the playback state that shared player code reads and forwards play, pause and seek to the
 * listeners set on it. The real engine and the prepare, error, completion and info callbacks are
 * left to subclasses. getCachedCurrentPosition reports the position taken from the engine on
 * pause, the target position on seek, and 0 after stop.
 */
package com.calletro.player.wrappers;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.calletro.util.ui.APVideoViewWrapper;

/**
 * The view that holds a player's video view: keeps the state the shared code reads (source, cached position,
 * seeking) and tells its play, pause and seek listeners; the engine underneath is the subclass's.
 */
public abstract class PlayerViewWrapper extends FrameLayout implements APVideoViewWrapper {
    protected APVideoViewWrapper.OnInfoListener onInfoListener;
    private OnPlayListener onPlayListener;
    private OnPauseListener onPauseListener;
    private OnSeekListener onSeekListener;
    private Uri videoUri;
    private int cachedPosition;
    private boolean seeking;

    public PlayerViewWrapper(Context context) {
        super(context);
        // init runs from this constructor before any subclass field initializers, so a subclass
        // override must not rely on its own fields being set yet.
        init(context);
    }

    protected void init(Context context) {
    }

    public void start() {
        if (onPlayListener != null) onPlayListener.onPlay();
    }

    public void pause() {
        // The position is read before the listener is notified, so the pause listener can see it
        // through getCachedCurrentPosition.
        cachedPosition = getCurrentPosition();
        if (onPauseListener != null) onPauseListener.onPause();
    }

    public void stopPlayback() {
        cachedPosition = 0;
    }

    public void seekTo(int position) {
        // isSeeking stays true until a subclass calls onSeekEnd; nothing else in this class clears
        // it.
        seeking = true;
        cachedPosition = position;
        if (onSeekListener != null) onSeekListener.seekTo(position);
    }

    protected void onSeekEnd() {
        seeking = false;
    }

    public boolean isSeeking() {
        return seeking;
    }

    public void setVideoURI(Uri uri) {
        // The URI is only stored here; loading it into the engine is up to the subclass.
        videoUri = uri;
    }

    public Uri getVideoURI() {
        return videoUri;
    }

    @Override
    public int getCachedCurrentPosition() {
        return cachedPosition;
    }

    @Override
    public void setOnPlayListener(OnPlayListener listener) {
        onPlayListener = listener;
    }

    @Override
    public void setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
    }

    @Override
    public void setOnSeekListener(OnSeekListener listener) {
        onSeekListener = listener;
    }

    public abstract void setOnPreparedListener(OnPreparedListener l);

    public abstract void setOnErrorListener(OnErrorListener l);

    public abstract void setOnPlaybackCompletionListener(OnPlaybackCompletionListener l);

    public abstract void setOnInfoListener(OnInfoListener l);

    public abstract void setMediaController(Object mediaController);

    public abstract void toggleMediaControllerState();

    public abstract int getDuration();

    public abstract boolean handleReload();

    public abstract boolean isPaused();

    public abstract View getPlayerView();
}
