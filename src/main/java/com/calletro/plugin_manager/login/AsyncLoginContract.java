package com.calletro.plugin_manager.login;

import android.content.Context;

import java.util.Map;

/**
 * Base of login plugins whose sign-in runs in another screen: the callback is registered for the matching
 * LoginManager event, which that screen sends when it ends.
 */
public abstract class AsyncLoginContract implements LoginContract {

    protected abstract void login(Context context, Map additionalParams);

    protected abstract void logout(Context context, Map additionalParams);

    @Override
    public void login(Context context, Map additionalParams, Callback callback) {
        register(context, LoginManager.RequestType.LOGIN, callback);
        login(context, additionalParams);
    }

    @Override
    public void logout(Context context, Map additionalParams, Callback callback) {
        register(context, LoginManager.RequestType.LOGOUT, callback);
        logout(context, additionalParams);
    }

    @Override
    public void getToken(Context context, Callback callback) {
        register(context, LoginManager.RequestType.GET_TOKEN, callback);
    }

    /** Locked items call login first; the callback tells whether the item may play now. */
    @Override
    public void isItemLocked(Context context, Object entry, Callback callback) {
        if (isItemLocked(entry)) {
            login(context, null, callback);
        } else if (callback != null) {
            callback.onResult(true);
        }
    }

    private static void register(Context context, LoginManager.RequestType type, Callback callback) {
        if (callback != null) {
            LoginManager.registerToEvent(context, type, new LoginManager.LoginContractBroadcasterReceiver(callback));
        }
    }
}
