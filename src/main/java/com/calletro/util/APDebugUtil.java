package com.calletro.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.List;

/** Debug-build switches: read once when the application is loaded. */
public class APDebugUtil {
    private static boolean isInDebugMode;

    public static void OnApplicationLoaded(Context context) {
        isInDebugMode = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean getIsInDebugMode() {
        return isInDebugMode;
    }

    /** React Native bundles come from the local packager only in debug builds that ask for it. */
    public static boolean shouldLoadReactNativeLocalBundle() {
        return isInDebugMode && AppData.getBooleanProperty("loadReactNativeLocalBundle");
    }

    /** In debug builds, logs which agents an analytics event went to. */
    public static void displayAnalyticsEventData(String dataType, List<?> agents, String eventName, String data) {
        if (isInDebugMode) {
            APLogger.debug(dataType, eventName + " -> " + agents + ": " + data);
        }
    }
}
