/*
 * Turns a JSON options string into a mail. startUGCActivity passes the string, and onCreate reads
 * recipient, subject, body and title from it. It opens the system chooser for a mailto intent and
 * finishes at once, so the activity never shows a screen of its own.
 */
package com.calletro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONObject;

/** Collects a user's content for mailing: opens the mail composer with the page's recipient, subject and body. */
public class UGCActivity extends Activity {
    private static final String OPTIONS_EXTRA = "ugc_options";

    public static void startUGCActivity(Context context, String options) {
        Intent intent = new Intent(context, UGCActivity.class).putExtra(OPTIONS_EXTRA, options);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject options;
        try {
            // Unreadable or missing JSON falls back to an empty object, whose keys then all read
            // as empty text, so a mail is still offered.
            options = new JSONObject(getIntent().getStringExtra(OPTIONS_EXTRA));
        } catch (Exception e) {
            options = new JSONObject();
        }
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + options.optString("recipient")));
        mail.putExtra(Intent.EXTRA_SUBJECT, options.optString("subject"));
        mail.putExtra(Intent.EXTRA_TEXT, options.optString("body"));
        startActivity(Intent.createChooser(mail, options.optString("title")));
        // Finishing right after starting the chooser leaves only the chooser on screen.
        finish();
    }
}
