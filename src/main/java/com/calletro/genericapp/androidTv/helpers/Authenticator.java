package com.calletro.genericapp.androidTv.helpers;

import android.app.Activity;

import com.calletro.authprovider.AuthenticationProviderBaseHandler;
import com.calletro.model.APModel;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;

/**
 * Checks a model against its authorization provider before it plays; a model the provider does not
 * authorize starts the provider's sign-in flow instead.
 */
public class Authenticator {
    private AuthenticationProviderBaseHandler handler;

    public boolean shouldStartAuthenticationFlow(APModel model, Activity activity) {
        handler = getAuthenticationHandler(model, activity);
        return handler != null && !handler.isAuthorized();
    }

    public void startAuthenticationFlow() {
        if (handler != null) {
            handler.startAuthenticationFlow();
        }
    }

    /** The provider of the model's first authorization provider id, or null when it names none. */
    public AuthenticationProviderBaseHandler getAuthenticationHandler(APModel model, Activity activity) {
        String[] providerIds = model != null ? model.getAuthorization_providers_ids() : null;
        if (providerIds == null || providerIds.length == 0) {
            return null;
        }
        Plugin plugin = PluginManager.getInstance().getPlugin(providerIds[0]);
        Object provider = plugin != null ? plugin.createNewInstance() : null;
        if (!(provider instanceof AuthenticationProviderBaseHandler)) {
            return null;
        }
        ((AuthenticationProviderBaseHandler) provider).init(activity, model);
        return (AuthenticationProviderBaseHandler) provider;
    }
}
