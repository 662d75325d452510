package com.calletro.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates of the platform API (ISO 8601, e.g. 2026-12-17T20:00:00+0000). */
public class DateUtil {
    private static final String[] FORMATS = {"yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy/MM/dd HH:mm:ss Z"};

    /** The date of an API date string, or null when it can't be read. */
    public static Date getOrderDate(String date) {
        if (StringUtil.isEmpty(date)) return null;
        for (String format : FORMATS) {
            try {
                return new SimpleDateFormat(format, Locale.US).parse(date);
            } catch (ParseException ignored) {
                // next format
            }
        }
        return null;
    }

    public enum ProgramState {ENDED, ON_AIR, FUTURE}

    /** Where now lies against the program's start and end; a program without readable dates counts as ended. */
    public static ProgramState getProgramState(com.calletro.model.APProgram program) {
        Date start = getOrderDate(program.getStarts_at());
        Date end = getOrderDate(program.getEnds_at());
        Date now = new Date();
        if (start != null && now.before(start)) return ProgramState.FUTURE;
        if (start != null && end != null && now.before(end)) return ProgramState.ON_AIR;
        return ProgramState.ENDED;
    }

    /** The date of an API date string; throws when it can't be read. */
    public static Date parseServerDate(String date) throws ParseException {
        Date parsed = getOrderDate(date);
        if (parsed == null) throw new ParseException("Unreadable date: " + date, 0);
        return parsed;
    }

    /** A challenge's API date in epoch milliseconds, 0 when it can't be read. */
    public static long getChallengeDateAsLong(String date) {
        Date parsed = getOrderDate(date);
        return parsed == null ? 0 : parsed.getTime();
    }

    public static boolean isDateToday(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
