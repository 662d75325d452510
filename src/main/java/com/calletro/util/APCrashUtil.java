package com.calletro.util;

import android.content.Context;

import net.hockeyapp.android.CrashManager;

/** Crash reports go to the crash service named by the account's crash_log_system_id; none without it. */
public class APCrashUtil {
    public static void checkForCrashes(Context context) {
        String appId = AppData.getAPAccount() != null ? AppData.getAPAccount().getCrash_log_system_id() : null;
        if (StringUtil.isNotEmpty(appId)) {
            CrashManager.register(context, appId);
        }
    }
}
