package com.calletro.player.audio.manager;

import com.calletro.player.audio.data.MediaItem;

/** The one audio track of the app (the audio renderer is not part of this build: the track is only held). */
public class TrackManager {
    private static final TrackManager sharedInstance = new TrackManager();
    private MediaItem current;

    public static TrackManager getSharedInstance() {
        return sharedInstance;
    }

    public void play(MediaItem item) {
        current = item;
    }

    public MediaItem getCurrent() {
        return current;
    }

    /** Stops the track at once, as before a video plays. */
    public void forceClose() {
        current = null;
    }
}
