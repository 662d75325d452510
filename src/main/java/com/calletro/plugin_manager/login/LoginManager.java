/*
 * Gives access to the login plugin and carries login outcomes as local broadcasts. notifyEvent
 * sends an intent whose action is the RequestType value, with a success flag. A
 * LoginContractBroadcasterReceiver registered for that action passes the flag to its callback once
 * and then unregisters itself. registerToEvent must come before notifyEvent for the receiver to
 * see the event.
 */
package com.calletro.plugin_manager.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.util.APLogger;

public class LoginManager {

    private static final String TAG = LoginManager.class.getSimpleName();
    public static final String EVENT_SUCCESS_KEY = "success_key";

    /**
     * Get login plugin implementation.
     */
    public static LoginContract getLoginPlugin() {
        // Null when no login plugin is enabled or when setup throws; an instance that is not a
        // LoginContract throws ClassCastException, which is logged and also yields null.
        LoginContract loginProvider = null;

        try {

            PluginManager pluginManager = PluginManager.getInstance();
            PluginManager.InitiatedPlugin initiatedPlugin =
                    pluginManager.getInitiatedPlugin(Plugin.Type.LOGIN);

            if (initiatedPlugin != null) {
                loginProvider = (LoginContract) initiatedPlugin.instance;
                // Configuration is pushed on every call, onto the same cached instance.
                loginProvider.setPluginConfigurationParams(initiatedPlugin.configuration);
            }

        } catch (Exception e) {
            APLogger.error(TAG, "login plugin initialization failure" , e);
        }

        return loginProvider;
    }

    public static void registerToEvent(final Context context, final RequestType type, final LoginContractBroadcasterReceiver broadcasterReceiver) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // One filter per call, so the receiver hears only this RequestType's action unless it is
        // registered again for others.
        localBroadcastManager.registerReceiver(broadcasterReceiver, new IntentFilter(type.getValue()));
    }

    public static void unregisterFromEvent(final Context context, final LoginContractBroadcasterReceiver broadcasterReceiver) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.unregisterReceiver(broadcasterReceiver);
    }

    public static void notifyEvent(Context context, RequestType requestType, boolean success) {
        Intent intent = new Intent(requestType.getValue());
        // onReceive reads the flag back under EVENT_SUCCESS_KEY and defaults to false if it is
        // absent.
        intent.putExtra(EVENT_SUCCESS_KEY, success);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(intent);
    }

    public enum RequestType {
        LOGIN("login_event"),
        LOGOUT("logout_event"),
        GET_TOKEN("get_token_event"),
        CLOSED("closed"),
        LOCKED("locked");

        private String value;

        RequestType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static class LoginContractBroadcasterReceiver extends BroadcastReceiver {

        private LoginContract.Callback callback;

        public LoginContractBroadcasterReceiver(LoginContract.Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver built with a null callback ignores events and stays registered.
            if (callback != null) {
                boolean result = intent.getBooleanExtra(EVENT_SUCCESS_KEY, false);
                callback.onResult(result);
                // Unregistering after the first result makes each registration one-shot, so a new
                // wait needs another registerToEvent call.
                LoginManager.unregisterFromEvent(context, this);
            }
        }
    }
}
