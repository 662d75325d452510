/* Stand-in for the Kaltura Playkit player library (com.kaltura.playkit, not served): the DRM set-up the TV home
 * screen starts. This host has no DRM hardware: nothing is provisioned and no scheme is supported. */
package com.kaltura.playkit.player;

import android.content.Context;


public final class MediaSupport {

    public interface DrmInitCallback {
        void onDrmInitComplete(PKDeviceCapabilitiesInfo info, Exception provisionError);
    }

    private MediaSupport() {
    }

    public static void initializeDrm(Context context, DrmInitCallback callback) {
        callback.onDrmInitComplete(new PKDeviceCapabilitiesInfo(false, false), null);
    }
}
