package com.calletro.genericapp.ads;

import com.calletro.model.APCategory;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;

/** The generic app's ad unit ids from the account's and the categories' extensions, per device class. */
public class GenericAdsUtil {

    /** The account's banner unit (android_tablet_adUnit / android_smartPhone_adUnit), or null. */
    public static String getGenericAdUnitID() {
        Object id = AppData.getAPExtension(OSUtil.isTablet() ? "android_tablet_adUnit" : "android_smartPhone_adUnit");
        return id == null ? null : id.toString();
    }

    /** The category's interstitial unit (interstitial_android_tablet / interstitial_android_phone), or null. */
    public static String getInterstitialAdUnit(APCategory category) {
        Object id = category == null ? null
                : category.getExtension(OSUtil.isTablet() ? "interstitial_android_tablet" : "interstitial_android_phone");
        return id == null ? null : id.toString();
    }
}
