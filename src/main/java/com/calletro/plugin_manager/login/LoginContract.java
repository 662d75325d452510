/*
 * Contract for LOGIN plugins, which also handle their own URL scheme. Login, logout, token and
 * lock checks each have a direct form and a callback form. AsyncLoginContract implements the
 * callback forms by registering the callback for the matching LoginManager event before it starts
 * the work.
 */
package com.calletro.plugin_manager.login;

import android.content.Context;

import com.calletro.plugin_manager.PluginSchemeI;
import com.calletro.plugin_manager.hook.HookListener;
import com.calletro.plugin_manager.playersmanager.Playable;

import java.util.Map;

/** A LOGIN plugin: signs the user in and out, holds the token, and tells whether an item is locked. */
public interface LoginContract extends PluginSchemeI {

    /**
     * Receives the outcome of an asynchronous login, logout, token or lock request.
     */
    interface Callback {
        void onResult(boolean success);
    }

    void setPluginConfigurationParams(Map configurationParams);

    void login(Context context, Map additionalParams, Callback callback);

    void login(Context context, Playable entry, Map additionalParams);

    void logout(Context context, Map additionalParams, Callback callback);

    String getToken();

    void getToken(Context context, Callback callback);

    void setToken(String token);

    boolean isTokenValid();

    boolean isItemLocked(Object entry);

    void isItemLocked(Context context, Object entry, Callback callback);

    void executeOnStartup(Context context, HookListener listener);

    void executeOnApplicationReady(Context context, HookListener listener);
}
