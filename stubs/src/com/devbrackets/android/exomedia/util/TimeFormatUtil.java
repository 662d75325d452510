/*
 * Stand-in for ExoMedia 4.x's com.devbrackets.android.exomedia.util.TimeFormatUtil (the only served ExoMedia
 * needs unserved media3): formatMs, the member the code calls.
 */
package com.devbrackets.android.exomedia.util;

import java.util.Locale;

public class TimeFormatUtil {
    /** A time as "mm:ss", or "h:mm:ss" from an hour on; "--:--" for a negative time. */
    public static String formatMs(long milliseconds) {
        if (milliseconds < 0) {
            return "--:--";
        }
        long seconds = (milliseconds % 60000) / 1000;
        long minutes = (milliseconds % 3600000) / 60000;
        long hours = milliseconds / 3600000;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
