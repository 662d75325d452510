package com.calletro.plugin_manager.playersmanager;

import android.content.Context;

import java.util.List;

/** A player created for a list of playables. */
public interface PlayerContract {
    void init(List<Playable> playables, Context context);

    void playInFullscreen(PlayableConfiguration configuration, int requestCode, Context context);

    Playable getFirstPlayable();

    void init(Playable playable, Context context);

    /** Shows the player inside the container (an inline player) instead of full screen. */
    void attachInline(android.view.ViewGroup container);

    void playInline(PlayableConfiguration configuration);
}
