package com.calletro.artimediaplayer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.loader.json.APVodItemLoader;
import com.calletro.model.APVodItem;
import com.calletro.player.wrappers.MediaPlayerWrapper;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.AppData;
import com.calletro.util.GeneralExceptionHandler;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.APVideoViewWrapper;

/**
 * The ArtiMedia player screen: plays the first playable handed in "playable_key" full screen; a VOD item handed by
 * id alone (calletro://playall) is loaded from the platform first. While it plays it is the app's current player,
 * whose configuration's resume listener (mid-rolls) is told when the video starts; when the screen ends, the video is
 * released and the player that launched it is the current one again.
 */
public class ArtiPlayer extends Activity implements APDynamicConfiguration.APPlayer {
    private MediaPlayerWrapper video;
    private APDynamicConfiguration.PlayerConfiguration previous;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the wrapper holds the media player and keeps no layout parameters, so it stays out of the screen's views;
        // the screen shows the surface that the wrapper's player draws the video on
        video = new MediaPlayerWrapper(this);
        setContentView(video.getPlayerView());
        Object[] playables = (Object[]) getIntent().getSerializableExtra("playable_key");
        Playable playable = playables != null && playables.length > 0 ? (Playable) playables[0] : null;
        if (playable instanceof APVodItem && playable.getContentVideoURL() == null) {
            new APVodItemLoader(new AsyncTaskListener<APVodItem>() {
                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskComplete(APVodItem vod) {
                    if (!isFinishing()) play(vod);
                }

                @Override
                public void handleException(Exception e) {
                    GeneralExceptionHandler.handleException(ArtiPlayer.this, e);
                }
            }, ((APVodItem) playable).getId(), AppData.getProperty("accountId"), AppData.getProperty("broadcasterId")).loadBean();
        } else if (playable != null) {
            play(playable);
        }
    }

    private void play(Playable playable) {
        // the player that launched this screen set up the configuration that mid-rolls listen on
        previous = APDynamicConfiguration.getPlayerConfiguration();
        final APDynamicConfiguration.PlayerConfiguration configuration = new APDynamicConfiguration.PlayerConfiguration(this);
        if (previous != null) configuration.setOnResumeListener(previous.getOnResumeListener());
        APDynamicConfiguration.setPlayerConfiguration(configuration);
        video.setOnPreparedListener(new APVideoViewWrapper.OnPreparedListener() {
            @Override
            public void onPrepared(Object player) {
                video.start();
                if (configuration.getOnResumeListener() != null) configuration.getOnResumeListener().onResume();
            }
        });
        video.setVideoURI(Uri.parse(playable.getContentVideoURL()));
    }

    @Override
    protected void onDestroy() {
        video.stopPlayback();
        if (APDynamicConfiguration.getPlayerConfiguration() != null && APDynamicConfiguration.getPlayerConfiguration().getPlayer() == this) {
            APDynamicConfiguration.setPlayerConfiguration(previous);
        }
        super.onDestroy();
    }

    @Override
    public long getDuration() {
        return video.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return video.getCurrentPosition();
    }

    @Override
    public APVideoViewWrapper getVideoViewWrapper() {
        return video;
    }

    @Override
    public APDynamicConfiguration.APMediaController getAPMediaController() {
        return null;
    }
}
