package com.calletro.storefront;

import android.content.Context;

import com.calletro.util.UrlSchemeUtil;

/** The subscription store front: opened through the app's "subscription_root" screen scheme. */
public class StoreFrontUtil {
    public static void openStoreFrontForSubscription(Context context) {
        String prefix = com.calletro.util.AppData.getProperty("url_scheme_prefix");
        UrlSchemeUtil.handleInternalUrlScheme(context, prefix + "://present?screen_id=subscription_root");
    }
}
