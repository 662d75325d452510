/*
 * Shows toast messages; toast, shortToast and makeLightToast use the short duration, and only
 * makeToast uses the long one. Each call creates and shows a new toast.
 */
package com.calletro.util.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/** Short messages to the user. */
public class Toaster {
    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public static void makeToast(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }

    public static void makeLightToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
