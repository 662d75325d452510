package com.calletro.genericapp.activities;

import android.content.Context;
import android.content.Intent;

/** The audio playlist as tablets and landscape phones show it. */
public class AudioPlaylistContainerActivity extends AudioPlaylistActivity {
    public static void launchActivity(Context context, String playlistUrl) {
        context.startActivity(new Intent(context, AudioPlaylistContainerActivity.class).putExtra(PLAYLIST_URL, playlistUrl));
    }
}
