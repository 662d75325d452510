// Stand-in for com.npaw.youbora.lib6.YouboraLog (NPAW Youbora SDK, not served): its warning log.
package com.npaw.youbora.lib6;

import android.util.Log;

public class YouboraLog {
    public static void warn(String message) {
        Log.w("Youbora", message);
    }
}
