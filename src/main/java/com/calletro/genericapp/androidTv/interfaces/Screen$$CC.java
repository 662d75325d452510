package com.calletro.genericapp.androidTv.interfaces;

/**
 * Defaults for Screen: no preview and no family name.
 */
public abstract class Screen$$CC {
    public static boolean willHavePreview(Screen screen) {
        return false;
    }

    public static String getFamilyName(Screen screen) {
        return null;
    }
}
