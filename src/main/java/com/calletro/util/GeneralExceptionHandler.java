package com.calletro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/** A load that the app can't go on without failed: logged, and the user is told; closing ends the screen. */
public class GeneralExceptionHandler {
    public static void handleException(Context context, Exception e) {
        APLogger.error("GeneralExceptionHandler", "load failed", e);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            final Activity activity = (Activity) context;
            new AlertDialog.Builder(activity)
                    .setMessage(StringUtil.getTextFromKey("general_error_message"))
                    .setCancelable(false)
                    .setPositiveButton(StringUtil.getTextFromKey("general_error_close"), (dialog, which) -> activity.finish())
                    .show();
        }
    }
}
