/*
 * Declares how an ad type and placement name are turned into one ad size or into an array of
 * accepted sizes.
 */
package com.calletro.dfpplugin;

import com.calletro.plugins.advertisement.view.AdType;
import com.google.android.gms.ads.AdSize;

public interface AdSizeMapper {
    AdSize map(AdType type, String placementName);

    AdSize[] adSizes(AdType type, String placementName);
}
