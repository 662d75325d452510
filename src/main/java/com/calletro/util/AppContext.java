/*
 * Gives code without a Context at hand the application context held by CustomApplication.
 */
package com.calletro.util;

import android.content.Context;

import com.calletro.app.CustomApplication;

/** The application context. */
public class AppContext {
    public static Context get() {
        return CustomApplication.getAppContext();
    }
}
