/*
 * Reports two device conditions for an embedding SDK. The first is whether the screen counts as
 * on, off or unreadable. The second is whether another installed app already exposes a content
 * provider whose authority contains the SDK's context-provider marker. Both methods are static and
 * use no mutable fields, so they can be called in any order from anywhere a Context is available.
 */
package com.cyratra.android.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Build;
import android.os.PowerManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Iterator;
import java.util.List;

public class TBLDeviceUtils {

    private static final String TAG = "DeviceUtils";

    /**
     * Plain int constants returned by getScreenState; CLASS retention keeps the annotation out of
     * runtime reflection.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface DeviceScreenState{
        int SCREEN_ON = 1;
        int OFF = 0;
        int ERROR = -1;
    }

    /**
     * Yields OFF whenever the keyguard restricts input, even if the display is lit, and otherwise
     * asks PowerManager. A missing system service or any exception yields ERROR instead of
     * propagating.
     */
    public static int getScreenState(Context context) {
        try {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

            if(keyguardManager == null){
                return DeviceScreenState.ERROR;
            }

            // A locked device counts as screen off
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                return DeviceScreenState.OFF;
            }

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            if(powerManager != null) {
                // From API 20 (KITKAT_WATCH) isInteractive is used; older releases fall back to
                // isScreenOn, which isInteractive superseded.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? (powerManager.isInteractive() ? DeviceScreenState.SCREEN_ON : DeviceScreenState.OFF) : (powerManager.isScreenOn() ? DeviceScreenState.SCREEN_ON : DeviceScreenState.OFF);
            }else{
                return DeviceScreenState.ERROR;
            }
        } catch (Exception e) {
            return DeviceScreenState.ERROR;
        }
    }

    /**
     * Throws on a null context. Any exception from the package scan is logged at debug level and
     * rethrown, so callers must treat failure separately from a false result.
     */
    public static boolean isSDKAlreadyInstalledOnDevice(Context context) throws Exception {
        if (context == null) {
            throw new Exception("context is null");
        } else {
            try {
                List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
                Iterator<PackageInfo> iterator = packages.iterator();

                PackageInfo packageInfo;
                boolean result;
                // The loop returns false once every package has been checked without a match, and
                // ends with true at the first package that holds a matching provider.
                do {
                    if (!iterator.hasNext()) {
                        return false;
                    }

                    packageInfo = iterator.next();
                    result = false;
                    ProviderInfo[] providers = packageInfo.providers;
                    if (providers != null) {
                        int length = providers.length;

                        // Another app exposing the SDK's context provider means the SDK is already present
                        for(int i = 0; i < length; ++i) {
                            ProviderInfo provider = providers[i];
                            // Authorities that contain this app's own package name are skipped so
                            // the caller's own provider never counts as a match; null authorities
                            // are skipped too.
                            if (provider.authority != null && provider.authority.contains("TBLContextProvider") && !provider.authority.contains(context.getPackageName())) {
                                result = true;
                                break;
                            }
                        }
                    }
                } while(!result);

                return true;
            } catch (Exception e) {
                TBLLogger.d("DeviceUtils", e.getMessage());
                throw e;
            }
        }
    }
}
