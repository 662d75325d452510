package com.calletro.authprovider;

import android.app.Activity;
import android.content.Intent;

import com.calletro.model.APModel;

/**
 * An authorization provider (a plugin named in a model's authorization_providers_ids): whether the user may
 * play the model, the sign-in flow that lets them, and the result of its sign-in screen.
 */
public abstract class AuthenticationProviderBaseHandler {
    protected Activity activity;
    protected APModel model;

    public void init(Activity activity, APModel model) {
        this.activity = activity;
        this.model = model;
    }

    public abstract boolean isAuthorized();

    public abstract void startAuthenticationFlow();

    public abstract void handleActivityResult(int resultCode, Intent data);
}
