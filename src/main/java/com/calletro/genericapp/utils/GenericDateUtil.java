package com.calletro.genericapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Program times as shown in rows (hours and minutes, local time). */
public class GenericDateUtil {
    public static String parseProgramTime(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }
}
