/*
 * Shows a winner screen with an optional close button and, from Honeycomb on, a FlakeView overlay
 * added to the window's decor view. Two static launchers start it: a plain start that adds
 * FLAG_ACTIVITY_NEW_TASK for non-Activity contexts, and a start for a result under
 * CONFETTI_REQUEST_CODE.
 */
package com.calletro.achievement.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.achievement.util.ui.FlakeView;
import com.calletro.activities.base.APBaseActivity;
import com.calletro.util.OSUtil;
import com.calletro.util.UrlSchemeUtil;

import java.util.HashMap;

public class WinnerActivity extends APBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(OSUtil.getLayoutResourceIdentifier("winner_layout"));

        View xButton = findViewById(OSUtil.getResourceId("winner_x_button"));
        // The close button is optional, so a layout without "winner_x_button" still opens.
        if (xButton != null) {
            xButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            FlakeView flakeView = new FlakeView(this);
            ((ViewGroup) getWindow().getDecorView()).addView(flakeView);
        }
    }

    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, WinnerActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as a service or the application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchActivityForResult(Activity activity, HashMap<String, String> customChallengeInitialData) {
        Intent intent = new Intent(activity, WinnerActivity.class);
        // Always false given the parameter type, so no flag is ever set here. The custom data map
        // is not put into the intent. Request code CONFETTI_REQUEST_CODE identifies the result.
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivityForResult(intent, UrlSchemeUtil.CONFETTI_REQUEST_CODE);
    }

}
