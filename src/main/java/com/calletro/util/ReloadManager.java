package com.calletro.util;

import android.content.Context;
import android.content.Intent;

/** Restarts the app's screens from the launcher so that they are built again (new locale, new texts). */
public class ReloadManager {
    private static final ReloadManager instance = new ReloadManager();
    private Context localizationReloadListener;

    public static ReloadManager getInstance() {
        return instance;
    }

    public void reload(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /** The stored texts belong to the old locale: they are dropped and the screens rebuilt, unless the intro is still loading. */
    public void reloadLocalization(Context context) {
        AppData.setLocalizationStrings(new java.util.HashMap<String, String>());
        if (localizationReloadListener == null) {
            reload(context);
        }
    }

    public void registerLocalizationReloadEvent(Context context) {
        localizationReloadListener = context;
    }

    public void unregisterLocalizationReloadEvent(Context context) {
        if (localizationReloadListener == context) {
            localizationReloadListener = null;
        }
    }
}
