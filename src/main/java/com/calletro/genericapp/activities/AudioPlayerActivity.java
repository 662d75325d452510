/*
 * Plays one media item and shows its title. launchActivity puts the item into the intent as a
 * Serializable extra. onCreate reads it back, shows the title in a bare TextView and hands the
 * item to the shared TrackManager.
 */
package com.calletro.genericapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calletro.player.audio.data.MediaItem;
import com.calletro.player.audio.manager.TrackManager;

/** The audio player screen: plays one media item through the shared track manager and shows its title. */
public class AudioPlayerActivity extends AppCompatActivity {
    private static final String MEDIA_ITEM = "media_item";

    public static void launchActivity(Context context, MediaItem mediaItem) {
        Intent intent = new Intent(context, AudioPlayerActivity.class);
        intent.putExtra(MEDIA_ITEM, mediaItem);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaItem item = (MediaItem) getIntent().getSerializableExtra(MEDIA_ITEM);
        TextView title = new TextView(this);
        title.setText(item == null ? null : item.getTitle());
        setContentView(title);
        // With no item in the intent, the screen opens empty and nothing is played.
        if (item != null) TrackManager.getSharedInstance().play(item);
    }
}
