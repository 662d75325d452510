/*
 * Reads and writes int, string and boolean values in one private preferences file, through a
 * lazily created singleton.
 */
package com.calletro.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calletro.app.CustomApplication;

/** The app's shared preferences. */
public class PreferenceUtil {
    private static final String PREFS_NAME = "calletro_prefs";
    private static PreferenceUtil instance;

    /**
     * Synchronized, so two threads calling at once can't create two instances.
     */
    public static synchronized PreferenceUtil getInstance() {
        if (instance == null) {
            instance = new PreferenceUtil();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        // The preferences are looked up on each call through the application context, so the
        // singleton holds no Context of its own.
        return CustomApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getIntPref(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void setIntPref(String key, int value) {
        // apply() writes to disk in the background, and the new value can be read at once from
        // memory; the other setters work the same way.
        prefs().edit().putInt(key, value).apply();
    }

    public String getStringPref(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void setStringPref(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBooleanPref(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void setBooleanPref(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
