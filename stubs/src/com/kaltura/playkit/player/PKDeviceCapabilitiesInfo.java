/* Stand-in for the Kaltura Playkit player library (com.kaltura.playkit, not served): what the DRM set-up found. */
package com.kaltura.playkit.player;

import java.util.Collections;
import java.util.Set;

public final class PKDeviceCapabilitiesInfo {
    private final boolean provisionPerformed;
    private final boolean hardwareDrmSupported;

    PKDeviceCapabilitiesInfo(boolean provisionPerformed, boolean hardwareDrmSupported) {
        this.provisionPerformed = provisionPerformed;
        this.hardwareDrmSupported = hardwareDrmSupported;
    }

    public boolean isProvisionPerformed() {
        return provisionPerformed;
    }

    public boolean isHardwareDrmSupported() {
        return hardwareDrmSupported;
    }

    public Set<String> getSupportedDrmSchemes() {
        return Collections.emptySet();
    }
}
