package com.calletro.util.ui;

import android.app.Activity;
import android.view.WindowManager;

import com.calletro.util.AppData;

/** Window and layout helpers of the app's screens. */
public class APUIUtils {
    /** Full screen (no status bar) when the app's property hideStatusBar is set. */
    public static void hidingStatusBar(Activity activity) {
        if (AppData.getBooleanProperty("hideStatusBar")) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
