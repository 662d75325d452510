/*
 * Signs the user out of Google using a client built with the same options LoginActivity uses,
 * reports the LOGOUT outcome to LoginManager, and closes. Unlike LoginActivity, it does not check
 * the client id, so whatever value arrives in the extra is passed straight to requestIdToken.
 */
package com.calletro.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.calletro.plugin_manager.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

public class LogoutActivity extends AppCompatActivity {
    private GoogleSignInClient signInClient;
    private String clientId;

    public static Intent getActivityIntent(Context context, String clientId) {
        Intent intent = new Intent(context, LogoutActivity.class);
        intent.putExtra("client_id", clientId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        clientId = intent.getStringExtra("client_id");

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .build();

        signInClient = GoogleSignIn.getClient(this, gso);

        // signOut runs asynchronously, and the activity stays open until handleSignOut is called.
        Task<Void> signOutTask = signInClient.signOut();
        signOutTask.addOnCompleteListener(this, this::handleSignOut);
    }

    private void handleSignOut(@NonNull Task<Void> task) {
        // The reported result is the sign-out task's success flag, and the activity finishes
        // whether or not sign-out succeeded.
        LoginManager.notifyEvent(this, LoginManager.RequestType.LOGOUT, task.isSuccessful());
        finish();
    }
}
