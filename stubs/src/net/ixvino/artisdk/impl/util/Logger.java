// Stand-in for net.ixvino.artisdk.impl.util.Logger (ArtiMedia SDK, not served): its error log.
package net.ixvino.artisdk.impl.util;

import android.util.Log;

public class Logger {
    public static void error(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
