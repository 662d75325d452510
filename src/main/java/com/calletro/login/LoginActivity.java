/*
 * Runs one Google sign-in attempt each time it is launched, then closes itself. onCreate reads the
 * client id and the silent flag from the extras written by getActivityIntent and checks the id. It
 * then starts either a silent sign-in or the account picker. Both routes end in
 * handleSignInResult, which stores the id token on the login plugin, reports a LOGIN or GET_TOKEN
 * event to LoginManager and finishes. Each path through the activity reports exactly one event
 * before it closes.
 */
package com.calletro.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;

import com.calletro.plugin_manager.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class LoginActivity extends AppCompatActivity {
    private static final String LOG_TAG = "LoginActivity";

    private GoogleSignInClient signInClient;
    private String serverClientId;
    private boolean isSilentLogin;

    public static Intent getActivityIntent(Context context, String serverClientId, boolean isSilentLoginRequest){
        Intent intent = new Intent(context, LoginActivity.class);
        // These extra keys have to match the ones onCreate reads back.
        intent.putExtra("client_id", serverClientId);
        intent.putExtra("is_login_silent", isSilentLoginRequest);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        serverClientId = intent.getStringExtra("client_id");
        isSilentLogin = intent.getBooleanExtra("is_login_silent", false);

        // With an invalid or missing id a failed event is reported and the activity closes.
        if(!isClientIdValid()) {
            LoginManager.notifyEvent(this,
                    isSilentLogin ? LoginManager.RequestType.GET_TOKEN : LoginManager.RequestType.LOGIN,
                    false);
            finish();
            return;
        }

        // Requesting an id token for the server client id makes the returned account carry a token
        // meant for that backend; requestEmail adds the email scope.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId)
                .requestEmail()
                .build();

        signInClient = GoogleSignIn.getClient(this, gso);

        if(isSilentLogin){ // for getToken request
            // The completion listener is registered with this activity, so it is tied to the
            // activity's lifecycle.
            signInClient.silentSignIn().addOnCompleteListener(this, this::handleSilentSignIn);
        } else {
            Intent signInIntent = signInClient.getSignInIntent();
            // The request code 9002 is the one onActivityResult checks before it accepts the
            // picker's result.
            startActivityForResult(signInIntent, 9002);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker reports a failed login before the activity closes.
        if (requestCode == 9002 && resultCode == RESULT_OK) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task, "login");
        }
        else{
            LoginManager.notifyEvent(this, LoginManager.RequestType.LOGIN, false);
            finish();
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> task, String requestType) {
        try {
            // getResult throws ApiException when sign-in failed, so the token is left unchanged;
            // the event below is still sent, with isSuccessful false.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            LoginManager.getLoginPlugin().setToken(account.getIdToken());
        } catch (ApiException e) {
            Log.w(LOG_TAG, "handleSignInResult:error", e);
        }
        // "login" maps to LOGIN, and any other string, such as "getToken" from handleSilentSignIn,
        // maps to GET_TOKEN.
        LoginManager.notifyEvent(this,
                "login".equals(requestType) ? LoginManager.RequestType.LOGIN : LoginManager.RequestType.GET_TOKEN,
                task.isSuccessful()
        );
        finish();
    }

    private void handleSilentSignIn(@NonNull Task<GoogleSignInAccount> task){
       handleSignInResult(task, "getToken");
    }

    private boolean isClientIdValid(){
        // The suffix is checked on the trimmed value, so "x.apps.googleusercontent.com " passes;
        // the untrimmed id is still what requestIdToken receives.
        if (serverClientId == null || !serverClientId.trim().endsWith(".apps.googleusercontent.com")) {
            Log.w(LOG_TAG, "Invalid server client ID in plugin parameters, must end with " +
                    ".apps.googleusercontent.com");
            return false;
        }
        return true;
    }
}
