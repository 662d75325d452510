// Stand-in for net.ixvino.artisdk.impl.util.DeviceInfo (ArtiMedia SDK, not served): the device's advertising id,
// read from the system settings (no Play services here).
package net.ixvino.artisdk.impl.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DeviceInfo getInstance(Context context) {
        return new DeviceInfo(context);
    }

    public String getAdvertisingId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
