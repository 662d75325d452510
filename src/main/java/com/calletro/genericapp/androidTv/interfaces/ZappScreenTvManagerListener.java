package com.calletro.genericapp.androidTv.interfaces;

/**
 * Told by TvScreensManager when a screen has been prepared for the entry it is to show.
 */
public interface ZappScreenTvManagerListener {
    void onScreenPrepared(Screen screen);
}
