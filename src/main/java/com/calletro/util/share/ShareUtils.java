package com.calletro.util.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** The system share sheet for a text, with an optional image. */
public class ShareUtils {
    public static void share(Context context, String dialogTitle, String subject, String body, Uri image) {
        Intent send = new Intent(Intent.ACTION_SEND).setType(image == null ? "text/plain" : "image/*");
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.putExtra(Intent.EXTRA_TEXT, body);
        if (image != null) send.putExtra(Intent.EXTRA_STREAM, image);
        Intent chooser = Intent.createChooser(send, dialogTitle);
        // A non-Activity context has no task to start into, so the chooser needs NEW_TASK or
        // startActivity fails.
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
