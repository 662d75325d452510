/*
 * Sets the user's analytics properties: "Subscriber" is always false, and the e-mail is added only
 * when a profile with an e-mail exists.
 */
package com.calletro.billing.v3.util;

import com.calletro.model.APEndUserProfile;
import com.calletro.util.AppData;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import org.json.JSONObject;

/** Billing facts of the user for analytics: the profile's e-mail and that nothing is purchased here. */
public class APBillingUtil {
    public static void updateUserProperties(AnalyticsStorage analyticsStorage) {
        // A null storage means nothing is set.
        if (analyticsStorage == null) return;
        try {
            APEndUserProfile profile = AppData.getUserProfile();
            JSONObject properties = new JSONObject().put("Subscriber", false);
            if (profile != null && profile.getEmail() != null) properties.put(AnalyticsStorage.EMAIL_KEY, profile.getEmail());
            analyticsStorage.setUserProperties(properties);
        } catch (Exception e) {
            com.calletro.util.APLogger.error("APBillingUtil", "user properties", e);
        }
    }
}
