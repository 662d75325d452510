package com.calletro.util;

import android.content.Context;

import com.calletro.app.CustomApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Calendar;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** String helpers and the lookup of localised texts by key. */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean booleanValue(String s) {
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    /**
     * The text of a key: the loaded localisation strings first, then a string resource of that name, else the key.
     */
    public static String getTextFromKey(String key) {
        Map<String, String> strings = AppData.getLocalizationStrings();
        if (strings != null && strings.get(key) != null) {
            return strings.get(key);
        }
        Context context = CustomApplication.getAppContext();
        if (context != null) {
            int id = OSUtil.getStringResourceIdentifier(key);
            if (id != 0) {
                return context.getString(id);
            }
        }
        return key;
    }

    public static ArrayList<String> parseToArrayList(String s, String delimiter) {
        ArrayList<String> out = new ArrayList<>();
        if (isEmpty(s)) return out;
        for (String part : s.split(java.util.regex.Pattern.quote(delimiter))) {
            if (!part.trim().isEmpty()) out.add(part.trim());
        }
        return out;
    }

    public static String[] toArray(String s, String delimiter) {
        return parseToArrayList(s, delimiter).toArray(new String[0]);
    }

    public static String fromList(Collection<String> list, String delimiter) {
        return list == null ? "" : String.join(delimiter, list);
    }

    /** A date relative to now, e.g. "5 minutes ago". */
    public static String getRelationalDateString(java.util.Date date) {
        return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime()).toString();
    }

    public static boolean isANumber(String s) {
        if (isEmpty(s)) return false;
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** "FooBar" → "foo_bar". */
    public static String pascalCaseToUnderscore(String s) {
        return s.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.ROOT);
    }

    /** Seconds (or milliseconds when isMillis) as h:mm:ss, or mm:ss under an hour. */
    public static String parseDuration(String duration, boolean isMillis) {
        if (!isANumber(duration)) return "";
        long seconds = (long) Double.parseDouble(duration);
        if (isMillis) seconds /= 1000;
        long h = seconds / 3600, m = (seconds % 3600) / 60, sec = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, sec) : String.format(Locale.US, "%02d:%02d", m, sec);
    }

    public static String parseDuration(long duration, boolean isMillis) {
        return parseDuration(String.valueOf(duration), isMillis);
    }

    public static String parseDuration(String duration) {
        return parseDuration(duration, false);
    }

    /** The time of a date (HH:mm), with its day and month first when withDate is set. */
    public static String parseDateTime(Date date, boolean withDate) {
        return date == null ? "" : new SimpleDateFormat(withDate ? "dd/MM HH:mm" : "HH:mm", Locale.getDefault()).format(date);
    }
}
