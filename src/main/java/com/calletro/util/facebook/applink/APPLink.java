/*
 * Reads the target_url string from an intent's al_applink_data bundle once, at construction, and
 * keeps it as a Uri.
 */
package com.calletro.util.facebook.applink;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** The target URL of an App Links (al_applink_data) intent. */
public class APPLink {
    private final Uri urlScheme;

    public APPLink(Intent intent) {
        Bundle data = intent.getBundleExtra("al_applink_data");
        String target = data != null ? data.getString("target_url") : null;
        // Null when the bundle or its target_url is missing, so callers of getUrlScheme must check
        // for null.
        urlScheme = target != null ? Uri.parse(target) : null;
    }

    public Uri getUrlScheme() {
        return urlScheme;
    }
}
