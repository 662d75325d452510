/* Stand-in for the content-recommendation SDK's logger (vendor AAR, not served): logs to logcat. */
package com.cyratra.android.utils;

import android.util.Log;

public class TBLLogger {
    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
