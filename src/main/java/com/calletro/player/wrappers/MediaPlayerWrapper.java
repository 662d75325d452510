/*
 * Adapts Android's MediaPlayer to the PlayerViewWrapper API, so callers drive playback the same
 * way whatever player backs it. Each control call first runs the base class's version and then
 * forwards to the MediaPlayer. The listener setters wrap the caller's APVideoViewWrapper listeners
 * in MediaPlayer listeners. init builds the player and the SurfaceView it renders into, and
 * setVideoURI loads and prepares the source asynchronously, so playback can only start once the
 * prepared callback has fired.
 */
package com.calletro.player.wrappers;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import com.calletro.util.ui.APVideoViewWrapper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class MediaPlayerWrapper extends PlayerViewWrapper {

    MediaPlayer player;
    MediaController mediaController;
    SurfaceView surfaceView;

    Context mContext;

    @Override
    public void setOnPreparedListener(final APVideoViewWrapper.OnPreparedListener l) {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                l.onPrepared(mp);
            }
        });
    }

    @Override
    public void setOnErrorListener(final APVideoViewWrapper.OnErrorListener l) {
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The caller's boolean is passed back, so it decides whether MediaPlayer treats
                // the error as handled; returning false makes MediaPlayer also call the completion
                // listener.
                return l.onError(mp, what, extra);
            }
        });
    }

    @Override
    public void setOnPlaybackCompletionListener(final APVideoViewWrapper.OnPlaybackCompletionListener l) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                l.onPlayabackCompletion(mp);
            }
        });
    }

    @Override
    public void start() {
        super.start();
        player.start();
    }

    @Override
    public void pause() {
        super.pause();
        player.pause();
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        // stop() fails on a player still loading or preparing; release() ends it in any state
        if (player.isPlaying()) player.stop();
        // After release this MediaPlayer can't be reused; only init creates a new one.
        player.release();
    }

    @Override
    public void seekTo(int seekPosition) {
        super.seekTo(seekPosition);
        // The seek finishes asynchronously; the seek-complete listener set in init then calls
        // onSeekEnd.
        player.seekTo(seekPosition);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void setMediaController(Object mediaController) {
        this.mediaController = (MediaController) mediaController;
    }

    @Override
    public void setVideoURI(Uri uri) {
        try {
            String dataSource = uri.toString();
            // reset returns the player to the idle state, the only state in which setDataSource is
            // allowed, so a new URI can replace an earlier one.
            player.reset();
            player.setDataSource(dataSource);
            // prepareAsync returns at once; the listener given to setOnPreparedListener fires when
            // the source is ready.
            player.prepareAsync();
            // Runs only if loading did not throw; on any exception the trace is printed and the
            // base class never receives the URI.
            super.setVideoURI(uri);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void toggleMediaControllerState() {
        // Flips visibility: a showing controller is hidden, a hidden one is shown.
        if(mediaController.isShowing()) {
            mediaController.hide();
        }else {
            mediaController.show();
        }
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }



    public MediaPlayerWrapper(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        mContext = context;
        super.init(mContext);

        player = new MediaPlayer();
        // The player draws the video on this surface while the screen shows it (getPlayerView).
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Binding the display here waits until the surface exists; before this callback
                // there is nothing to draw on.
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaches the player so it stops drawing to a surface that is gone;
                // surfaceCreated reattaches it when the surface comes back.
                player.setDisplay(null);
            }
        });

        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                onSeekEnd();
            }
        });


    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {

    }

    @Override
    public boolean handleReload() {
        return true;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public void setOnInfoListener(APVideoViewWrapper.OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Reads the field at event time, so a later assignment to onInfoListener takes
                // effect without registering again.
                MediaPlayerWrapper.this.onInfoListener.onInfo(mp, what, extra);
                // Returning true tells MediaPlayer the info event was handled, whatever the
                // caller's listener does.
                return true;
            }
        });
    }

    @Override
    public View getPlayerView() {
        return surfaceView;
    }


}
