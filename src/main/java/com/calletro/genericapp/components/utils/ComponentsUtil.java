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

    /** The component's view takes the category's colour, when one is given. */
    public static void setComponentBackgroundColor(Activity activity, com.calletro.genericapp.components.model.ComponentMetaData metaData,
                                                   String color, android.view.View componentView) {
        if (componentView != null && color != null && !color.isEmpty()) {
            componentView.setBackgroundColor(com.calletro.genericapp.utils.ColorUtil.getColorFromString(color));
        }
    }

    /** Screens take their title from their data unless the app keeps fixed titles. */
    public static boolean shouldUpdateScreenTitle(Activity activity) {
        return !AppData.getBooleanProperty("fixedScreenTitles");
    }
}
