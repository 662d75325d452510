package com.calletro.artimediaplayer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.calletro.plugin_manager.playersmanager.Playable;

/** The ArtiMedia player screen: plays the first playable handed in "playable_key" full screen. */
public class ArtiPlayer extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        setContentView(video);
        Object[] playables = (Object[]) getIntent().getSerializableExtra("playable_key");
        if (playables != null && playables.length > 0 && playables[0] != null) {
            video.setVideoURI(Uri.parse(((Playable) playables[0]).getContentVideoURL()));
            video.start();
        }
    }
}
