/* Stand-in for the CoolaData SDK's tracker options (vendor SDK, not served): the app key. */
package com.cooladata.android;

public class CoolaDataTrackerOptions {
    final String appKey;

    public CoolaDataTrackerOptions(String appKey) {
        this.appKey = appKey;
    }
}
