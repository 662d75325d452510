package com.calletro.util;

import android.app.Activity;

import net.hockeyapp.android.UpdateManager;

/** In-app updates come from the crash service's app named by the account's crash_log_system_id; none without it. */
public class APUpdateUtil {
    public static void checkForUpdates(Activity activity) {
        String appId = AppData.getAPAccount() != null ? AppData.getAPAccount().getCrash_log_system_id() : null;
        if (StringUtil.isNotEmpty(appId)) {
            UpdateManager.register(activity, appId);
        }
    }
}
