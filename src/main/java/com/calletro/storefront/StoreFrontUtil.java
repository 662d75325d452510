package com.calletro.storefront;

import android.content.Context;

import com.calletro.model.APModel;
import com.calletro.plugin_manager.login.LoginContract;
import com.calletro.plugin_manager.login.LoginManager;
import com.calletro.storefront.calledviewhandlers.StoreFrontViewHandlerI;
import com.calletro.util.UrlSchemeUtil;

/** The subscription store front: opened through the app's "subscription_root" screen scheme. */
public class StoreFrontUtil {
    public static void openStoreFrontForSubscription(Context context) {
        String prefix = com.calletro.util.AppData.getProperty("url_scheme_prefix");
        UrlSchemeUtil.handleInternalUrlScheme(context, prefix + "://present?screen_id=subscription_root");
    }

    /** Opens the store front when the login plugin says the model is locked. */
    public static void openStoreFrontWithModel(StoreFrontViewHandlerI handler, APModel model) {
        LoginContract login = LoginManager.getLoginPlugin();
        if (handler != null && model != null && login != null && login.isItemLocked(model)) {
            openStoreFrontForSubscription(handler.getActivity());
        }
    }
}
