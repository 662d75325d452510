/*
 * Identifies each reminder by an intent whose data URI carries the programme id, so PendingIntent
 * matching keeps a single reminder per programme. isAlarmSet and removeIfExistsInReminder look the
 * intent up with FLAG_NO_CREATE, which returns null instead of creating one.
 */
package com.calletro.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Programme reminders: an alarm at the programme's start sends the ordered broadcast com.calletro.intent.EPG_REMAINDER
 * (category: the app's package) with the programme as JSON; the started screen shows the reminder dialog.
 */
public class AlarmManagerUtil {
    public static final String EPG_REMINDER_ACTION = "com.calletro.intent.EPG_REMAINDER";

    /**
     * Action, category, package and data take part in intent matching, but extras do not. The same
     * programme id therefore finds the same PendingIntent whatever JSON is attached.
     */
    private static Intent reminderIntent(Context context, String programId) {
        return new Intent(EPG_REMINDER_ACTION).addCategory(context.getPackageName()).setPackage(context.getPackageName())
                .setData(android.net.Uri.parse("reminder://" + programId));
    }

    public static boolean isAlarmSet(Context context, String programId) {
        return PendingIntent.getBroadcast(context, 0, reminderIntent(context, programId),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null;
    }

    public static void addProgramToReminder(Context context, String programId, String programJson, long alarmTime) {
        Intent intent = reminderIntent(context, programId).putExtra("alarmManegerProgramJson", programJson);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing reminder for this programme, and
        // set with the same PendingIntent replaces its earlier alarm.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, alarmTime, pending);
    }

    public static void removeIfExistsInReminder(Context context, String programId) {
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, reminderIntent(context, programId),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pending != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
            // Cancelling the PendingIntent as well makes later FLAG_NO_CREATE lookups return null,
            // so isAlarmSet reports false after removal.
            pending.cancel();
        }
    }
}
