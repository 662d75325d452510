/*
 * Static helpers that turn epoch timestamps and date strings into display text, plus a few
 * "now"-relative checks. Some methods take epoch seconds and others take milliseconds, so the
 * caller must match the unit to the method. Every SimpleDateFormat is created inside the call, so
 * nothing is shared between threads, and all formatting uses the device's default time zone.
 */
package com.dalbenix.sott.miniepg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtil {

    //============================== time format util ==================================================
    public static String formatHourMinute(long timestamp) {
        // The timestamp is in epoch seconds, so it is scaled to milliseconds before being
        // formatted as a 24-hour clock.
        Date date = new Date(timestamp * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(date);
    }

    public static String seekBarMilliToTime(long mills) {
        // Zero or negative input gives "0:00". Otherwise minutes and seconds are always two digits
        // and hours appear only when non-zero: 3,725,000 ms gives 1 h, 2 min, 5 s, so "1:02:05",
        // while 65,000 ms gives "01:05".
        if (mills<=0){
            return  "0:00";
        }else{
            int hours = (int) (mills / (1000 * 60 * 60));
            int minutes = (int) (mills % (1000 * 60 * 60)) / (1000 * 60);
            int secs = (int) ((mills % (1000 * 60 * 60)) % (1000 * 60) / 1000);

            String seconds, minutesText;
            seconds = String.format("%02d", secs);
            minutesText = String.format("%02d", minutes);
            return ((hours > 0 ? hours + ":" : "") + minutesText + ":" + seconds);
        }
    }

    public static String getTime_hh_mm(long timestamp) {
        // Takes epoch seconds, like formatHourMinute, but formats with the default locale set
        // explicitly.
        return new SimpleDateFormat("HH:mm", Locale.getDefault())
                .format(TimeUnit.SECONDS.toMillis(timestamp));
    }

    public static String getTime_yyyy_MM_dd_mm_ss(long timestamp) {
        // Unlike the helpers above, the value is formatted as milliseconds directly. The "kk"
        // field counts hours 1 to 24, so midnight prints as 24.
        return new SimpleDateFormat("yyyy_MM_dd_kk_mm_ss", Locale.getDefault())
                .format(timestamp);
    }

    public static long getTimeStamp() {
        return Calendar.getInstance().getTimeInMillis();
    }
    public static long getTimeDifference(long timestamp) {
        // Both sides are in seconds, so the result is seconds until the timestamp: a timestamp 90
        // s ahead gives 90, and a past one gives a negative value.
        return (timestamp - ( Calendar.getInstance().getTimeInMillis() / 1000L ));
    }

    public static boolean isFutureTime(long currentCatchupTime) {
        // The comparison is strict and done in whole seconds, so a time equal to the current
        // second does not count as future.
        return currentCatchupTime > ( Calendar.getInstance().getTimeInMillis() / 1000L );
    }

    public static long getCurrentTime_yyyy_mm_d() {
        // Returns local midnight of today in epoch milliseconds, taken by round-tripping through a
        // "yyyy-MM-dd" string so the time of day is dropped.
        LocalDate localdate = LocalDate.now(); // gives you current date
        // formats date as per supplied format.
        String dateAsPerString = localdate.format(DateTimeFormatter.ISO_LOCAL_DATE); // "yyyy-MM-dd"
        // creates date from string.
        return getTimeInMilliSeconds(dateAsPerString);
    }

    public static long getPlusThreeDaysTime_yyyy_mm_d() {
        // Same as the method above but for local midnight three days ahead; plusDays handles month
        // and year rollover.
        LocalDate localdate = LocalDate.now(); // gives you current date
        localdate = localdate.plusDays(3); // add 3 day with current date
        // formats date as per supplied format.
        String dateAsPerString = localdate.format(DateTimeFormatter.ISO_LOCAL_DATE); // "yyyy-MM-dd"
        // creates date from string.
        return getTimeInMilliSeconds(dateAsPerString);
    }

    private static long getTimeInMilliSeconds(String dateAsPerString) {
        // Both callers pass ISO_LOCAL_DATE text, which this pattern parses. If parsing failed,
        // date would stay null and getTime() would throw NullPointerException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(dateAsPerString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static String getDate_dd_MMM_yyyy(String date) {
        // Input must match "yyyy-MM-dd HH:mm:ss". Any parse failure, including null input, is
        // swallowed and returns an empty string. The month name comes from the default locale.
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String newDateStr = "";
        try {
            Date dateObj = curFormater.parse(date);
            newDateStr = postFormater.format(dateObj);
        } catch (Exception e1) {
        }
        return newDateStr;
    }

    public static String getDate_dd_MMM(String date) {
        // Same conversion as above but drops the year. An empty string still signals a failed
        // parse.
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM", Locale.getDefault());
        String newDateStr = "";
        try {
            Date dateObj = curFormater.parse(date);
            newDateStr = postFormater.format(dateObj);
        } catch (Exception e1) {
        }
        return newDateStr;
    }

    public static String getDate_dd_MMM_yyyy_From_DD_MM_YYYY(String date) {
        // Despite the method name, input is parsed month first, as "MM-dd-yyyy HH:mm:ss"; on any
        // failure the result is an empty string.
        SimpleDateFormat curFormater = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.getDefault());
        SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String newDateStr = "";
        try {
            Date dateObj = curFormater.parse(date);
            newDateStr = postFormater.format(dateObj);
        } catch (Exception e1) {
        }
        return newDateStr;
    }

    public static String getDate_dd_MMM_yyyy_From_DD_MM_YYYY_with_time(String date) {
        SimpleDateFormat curFormater = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.getDefault());
        // Output adds a 12-hour time with an AM/PM marker, both localised by the default locale.
        SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
        String newDateStr = "";
        try {
            Date dateObj = curFormater.parse(date);
            newDateStr = postFormater.format(dateObj);
        } catch (Exception e1) {
        }
        return newDateStr;
    }


    public static long getDate_difference_dd_MMM_yyyy_HH_mm_ss(String fromDate, String toDate) {
        // Both strings use the month-first "MM-dd-yyyy HH:mm:ss" pattern.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.getDefault());
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = format.parse(fromDate);
            d2 = format.parse(toDate);

            //in milliseconds
            long diff = d1.getTime() - d2.getTime();
            // The conversion truncates toward zero: a difference of 36 hours gives 1, and minus 36
            // hours gives -1.
            return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A parse failure returns -1, which callers cannot tell apart from a genuine difference of
        // minus one day.
        return -1;
    }
}
