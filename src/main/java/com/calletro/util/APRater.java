package com.calletro.util;

import android.content.Context;

/** Counts the app's launches, the measure after which the user is asked to rate the app. */
public class APRater {
    public static final String LAUNCH_COUNT_KEY = "rater_launch_count";
    private final Context context;

    public APRater(Context context) {
        this.context = context;
    }

    public void appLaunched(boolean countLaunch) {
        if (!countLaunch) return;
        PreferenceUtil prefs = PreferenceUtil.getInstance();
        prefs.setIntPref(LAUNCH_COUNT_KEY, prefs.getIntPref(LAUNCH_COUNT_KEY, 0) + 1);
    }
}
