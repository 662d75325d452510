/*
 * Static checks on the running device: isEmulator matches known emulator strings in the build
 * fingerprint, model, product and hardware, and isRooted returns true for a test-keys build or
 * when any of a few su or Superuser files exists.
 */
package com.calletro.multivote;

import android.os.Build;

import java.io.File;

/** Tells emulators and rooted devices, which the vote plugin can refuse. */
public class DeviceUtil {
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }

    public static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"}) {
            if (new File(path).exists()) return true;
        }
        return false;
    }
}
