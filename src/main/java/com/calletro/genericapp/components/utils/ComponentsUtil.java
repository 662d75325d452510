package com.calletro.genericapp.components.utils;

import android.app.Activity;

import com.calletro.util.AppData;
import com.calletro.util.OSUtil;

/** Helpers the generic screens share. */
public class ComponentsUtil {
    /** The app's background image ("app_background" drawable) behind the screen, when the app has one. */
    public static void setActivityBackgroundImage(Activity activity) {
        int id = OSUtil.getDrawableResourceIdentifier("app_background");
        if (id != 0) activity.getWindow().setBackgroundDrawableResource(id);
    }

    /** Screens take their title from their data unless the app keeps fixed titles. */
    public static boolean shouldUpdateScreenTitle(Activity activity) {
        return !AppData.getBooleanProperty("fixedScreenTitles");
    }
}
