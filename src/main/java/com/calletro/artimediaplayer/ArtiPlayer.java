package com.calletro.artimediaplayer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.calletro.loader.json.APVodItemLoader;
import com.calletro.model.APVodItem;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * The ArtiMedia player screen: plays the first playable handed in "playable_key" full screen; a VOD item handed by
 * id alone (calletro://playall) is loaded from the platform first.
 */
public class ArtiPlayer extends Activity {
    private VideoView video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video = new VideoView(this);
        setContentView(video);
        Object[] playables = (Object[]) getIntent().getSerializableExtra("playable_key");
        Playable playable = playables != null && playables.length > 0 ? (Playable) playables[0] : null;
        if (playable instanceof APVodItem && playable.getContentVideoURL() == null) {
            new APVodItemLoader(new AsyncTaskListener<APVodItem>() {
                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskComplete(APVodItem vod) {
                    play(vod);
                }

                @Override
                public void handleException(Exception e) {
                }
            }, ((APVodItem) playable).getId(), AppData.getProperty("accountId"), AppData.getProperty("broadcasterId")).loadBean();
        } else if (playable != null) {
            play(playable);
        }
    }

    private void play(Playable playable) {
        video.setVideoURI(Uri.parse(playable.getContentVideoURL()));
        video.start();
    }
}
