/*
 * Acts as a login plugin that hands Google sign-in and sign-out to LoginActivity and
 * LogoutActivity, passing along the server client id taken from the plugin configuration.
 * setPluginConfigurationParams has to run before login, logout or getToken, or those activities
 * receive a null id. LoginActivity writes the resulting id token back through the login plugin's
 * setToken, and isTokenValid depends only on that stored string.
 */
package com.calletro.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calletro.plugin_manager.hook.HookListener;
import com.calletro.plugin_manager.login.AsyncLoginContract;
import com.calletro.plugin_manager.login.LoginContract;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.StringUtil;

import java.util.Map;

public class GoogleLoginProvider extends AsyncLoginContract {
    private static final String LOG_TAG = "GoogleLoginProvider";

    protected static final String SERVER_CLIENT_ID = "client_id";

    private String serverClientId;
    private String token = "";

    public GoogleLoginProvider() {
        Log.d(LOG_TAG, "GoogleLoginProvider created");
    }

    @Override
    public void setPluginConfigurationParams(Map configurationParams){
        // The "client_id" entry is stored in its string form. A missing map or entry yields an
        // empty string, which LoginActivity rejects because it lacks the required suffix.
        this.serverClientId = getConfigValue(configurationParams, SERVER_CLIENT_ID);
    }

    private String getConfigValue(Map configurationParams, String key){
        if(configurationParams == null || configurationParams.get(key) == null){
            return "";
        }
        return configurationParams.get(key).toString();
    }

    @Override
    public void executeOnApplicationReady(Context context, HookListener hookListener) {
    }

    @Override
    public void executeOnStartup(Context context, HookListener hookListener) {
    }

    @Override
    protected void login(Context context, Map parameters) {
        // Delegates to the three-argument overload with no playable entry.
        login(context, null, parameters);
    }

    @Override
    public void login(Context context, Playable entry, Map parameters) {
        // The false flag makes LoginActivity show the interactive account picker rather than try a
        // silent sign-in.
        Intent intent = LoginActivity.getActivityIntent(context, serverClientId, false);

        // exception will be thrown if 'context' is not activity context
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    protected void logout(Context context, Map parameters) {
        // The outcome comes back only as a LOGOUT event that LogoutActivity sends to LoginManager;
        // no activity result is used.
        context.startActivity(LogoutActivity.getActivityIntent(context, serverClientId));
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void getToken(Context context, LoginContract.Callback callback) {
        super.getToken(context, callback);

        // The true flag makes LoginActivity try a silent sign-in, and the outcome is reported as a
        // GET_TOKEN event.
        Intent intent = LoginActivity.getActivityIntent(context, serverClientId, true);

        // exception will be thrown if 'context' is not activity context
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    public boolean handlePluginScheme(Context context, Map<String, String> parameters) {
        return false;
    }

    @Override
    public boolean isTokenValid() {
       // Any non-empty token counts as valid; its expiry is not checked.
       return StringUtil.isNotEmpty(token);
    }

    @Override
    public boolean isItemLocked(Object entry) {
        return false;
    }

    @Override
    public void setToken(String token) {
        // LoginActivity calls this after a sign-in attempt succeeds, passing the Google account's
        // id token.
        this.token = token;
    }
}
