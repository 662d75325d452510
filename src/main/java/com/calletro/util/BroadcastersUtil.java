package com.calletro.util;

import java.util.Locale;

/** Locale helpers for the broadcaster's language settings. */
public class BroadcastersUtil {

    /** "en", "en_US" or "en-US" to a Locale; null for an empty string. */
    public static Locale getLocaleFromString(String locale) {
        if (StringUtil.isEmpty(locale)) return null;
        String[] parts = locale.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public static boolean localLangAndCountyAreEqual(Locale a, Locale b) {
        if (a == null || b == null) return a == b;
        return a.getLanguage().equals(b.getLanguage()) && a.getCountry().equals(b.getCountry());
    }
}
