/*
 * Reads the link's fields from intent extras and, for type_string 1, offers a mailto intent
 * through the chooser; any other type starts nothing.
 */
package com.calletro.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** Hands an app link to the system: type_string 1 is an e-mail (address, subject, body). */
public class URLLauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        // A missing type_string reads as 0, so nothing is launched.
        if (in.getIntExtra("type_string", 0) == 1) {
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + in.getStringExtra("address")))
                    .putExtra(Intent.EXTRA_SUBJECT, in.getStringExtra("subject"))
                    .putExtra(Intent.EXTRA_TEXT, in.getStringExtra("body"));
            startActivity(Intent.createChooser(mail, null));
        }
        // RESULT_OK is set for every type, whether or not a mail was offered.
        setResult(RESULT_OK);
        finish();
    }
}
