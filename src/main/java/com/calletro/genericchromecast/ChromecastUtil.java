package com.calletro.genericchromecast;

import com.calletro.app.CustomApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/** Small checks of the cast plugin: empty texts and whether Google Play services can run casting here. */
class ChromecastUtil {
    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    static boolean isPlayServicesAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(CustomApplication.getAppContext()) == ConnectionResult.SUCCESS;
    }
}
