/*
 * Schedules and cancels two alarm-clock broadcasts per asset: one five minutes before its start
 * and one at the exact start. setReminder takes the start time from startDate seconds for linear
 * assets, or from the PlaybackStartDate meta otherwise. It formats that time and tokenises it into
 * the shared month, day, year, hour and minute fields, which scheduleReminder reads to build a
 * Calendar, so a split must come before each scheduling call. A per-asset flag in SharedPrefHelper
 * records whether a reminder is set, and the registered ReminderListener is told of each add or
 * cancel.
 */
package com.dalbenix.sott.utils.reminder

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.fragment.app.FragmentActivity

import com.kaltura.client.types.Asset
import com.kaltura.client.types.StringValue
import com.dalbenix.sott.R
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.SharedPrefHelper

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.StringTokenizer
import java.util.TimeZone

object ReminderUtils {
    /**
     * Must be set before setReminder: if null, the !! there throws after the early alarm and flag
     * are stored, the catch logs it, and the exact-time alarm is skipped.
     */
    private var reminderListener: ReminderListener? = null
    private lateinit var alarmManager: AlarmManager
    private var pendingIntent: PendingIntent? = null
    private var requestCode: Int = 0
    /**
     * The unshifted start time in ms, written by setReminder or fiveMinuteBefore and read again by
     * setReminderForExactTime.
     */
    private var timeInMillis: Long = 0
    /**
     * 1000 ms * 60 * 5 = 300000 ms.
     */
    private const val FIVE_MINUTE = (1000 * 60 * 5.toLong())
    /**
     * Pieces of the next alarm time, written by splitStartTime and read by scheduleReminder; month
     * is held zero-based.
     */
    private var time = ""
    private var month = ""
    private var day = ""
    private var year = ""
    private var hour = ""
    private var minute = ""
    /**
     * Each string given to splitStartTime must have this shape: a space separates date from time,
     * slashes separate month, day and year, and colons separate time parts.
     */
    private const val DATE_FORMAT = "MM/dd/yyyy HH:mm:ss"

    fun setReminderListener(reminderListener: ReminderListener) {
        this.reminderListener = reminderListener
    }

    /**
     * Reads only the stored per-asset flag, not AlarmManager; a null asset counts as not set.
     */
    fun checkReminderSetOrNot(assetReminder: Asset?): Boolean {
        assetReminder ?: return false
        return SharedPrefHelper.getInstance().getReminderId(
            assetReminder.id.toString()
        )
    }

    /**
     * A string missing its space, slash or colon part makes nextToken throw
     * NoSuchElementException, which the callers' catch logs.
     */
    private fun splitStartTime(startTime: String) {
        val stringTokenizer = StringTokenizer(startTime, " ")
        val date = stringTokenizer.nextToken()
        time = stringTokenizer.nextToken()
        splitDate(date)
        splitMinute(time)
    }

    /**
     * Seconds are dropped: "18:55:00" gives hour 18 and minute 55, and scheduleReminder sets the
     * seconds to 0.
     */
    private fun splitMinute(time: String) {
        val stringTokenizer = StringTokenizer(time, ":")
        hour = stringTokenizer.nextToken()
        minute = stringTokenizer.nextToken()

    }

    private fun splitDate(date: String) {
        val stringTokenizer = StringTokenizer(date, "/")
        month = stringTokenizer.nextToken()
        day = stringTokenizer.nextToken()
        // Calendar months are zero-based
        if (month.toInt() != 0) month = (month.toInt() - 1).toString()
        year = stringTokenizer.nextToken()
    }

    fun setReminder(
        asset: Asset,
        context: FragmentActivity,
        isLinear: Boolean
    ) {
        try {
            if (isLinear) {
                // startDate is in seconds, so 3600 becomes 3600000 ms; timeInMillis keeps this
                // unshifted start for the exact-time alarm.
                timeInMillis = asset.startDate * 1000L
                val fiveMinuteBeforeTime = getTimeMillBeforeFiveMinutes(timeInMillis)
                splitStartTime(convertedDate(fiveMinuteBeforeTime, DATE_FORMAT))
            } else {
                // An asset without a PlaybackStartDate meta gets no alarm, no flag and no listener
                // call.
                val stringValue =
                    asset.metas["PlaybackStartDate"] as StringValue?
                if (stringValue != null) {
                    val myDate = stringValue.value
                    val fiveMinuteBeforeTime = fiveMinuteBefore(myDate)
                    if (fiveMinuteBeforeTime != null) {
                        splitStartTime(fiveMinuteBeforeTime)
                    }
                } else {
                    return
                }
            }

            // The early alarm uses the asset id as its request code and the exact alarm uses id +
            // 1; cancelAlarm rebuilds both codes.
            requestCode = asset.id.toInt()
            scheduleReminder(context, asset, false, requestCode)

            SharedPrefHelper.getInstance().setReminderId(asset.id.toString(), true)


            val message = context.resources.getString(R.string.reminder_set)
            showSnackbar(message, context, asset)
            reminderListener!!.reminderAdded()

            // Relies on timeInMillis left by the branch above, which holds the start time before
            // the five-minute shift.
            setReminderForExactTime(asset, context)

        } catch (e: Exception) {
            LogUtils.d("REMINDER_UTILS_EXCEPTION", e.message.toString())
        }
    }

    private fun setReminderForExactTime(
        asset: Asset,
        context: FragmentActivity
    ) {
        // Splits again because the shared fields still hold the five-minute-early time.
        splitStartTime(convertedDate(timeInMillis, DATE_FORMAT))
        requestCode++
        scheduleReminder(context, asset, true, requestCode)
    }

    private fun scheduleReminder(
        context: Context,
        asset: Asset,
        isReminderForExact: Boolean,
        requestCode: Int
    ) {
        alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent()
        intent.putExtra("assetId", asset.id)
        intent.putExtra("contentTitle", asset.name)
        intent.putExtra("mediaType", asset.type)
        intent.putExtra("exactReminder", isReminderForExact)
        // FLAG_UPDATE_CURRENT makes a second call with the same request code and action reuse the
        // existing PendingIntent and replace its extras.
        intent.action = "com.dalbenix.sott.MyIntent"
        val pendingIntent: PendingIntent =
            PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val calendar: Calendar = Calendar.getInstance()
        // Built in the default time zone from the split fields; for example, month "2" is March to
        // Calendar.
        calendar.set(year.toInt(), month.toInt(), day.toInt(), hour.toInt(), minute.toInt(), 0)
        val alarmStartTime: Long = calendar.getTimeInMillis()
        // The same PendingIntent serves as both the broadcast that fires and the alarm's show
        // intent.
        alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(alarmStartTime, pendingIntent), pendingIntent)
    }

    private fun showSnackbar(
        message: String,
        context: FragmentActivity,
        assetProgram: Asset
    ) {
        AppCommonMethod.launchSnackBar(
            "snackbar_nobutton_have_icon",
            context,
            message + " " + assetProgram.name,
            "Watch Now",
            "Dismiss",
            true,
            true
        )
    }

    fun cancelAlarm(context: FragmentActivity, asset: Asset) {

        try {
            // The flag is cleared first, so it reads false even if a later step throws.
            SharedPrefHelper.getInstance().setReminderId(asset.id.toString(), false)
            alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Extras are ignored when PendingIntents are matched, so this intent finds both alarms
            // even though it lacks the mediaType and exactReminder extras.
            val intent = Intent()
            intent.putExtra("assetId", asset.id)
            intent.putExtra("contentTitle", asset.name)
            intent.action = "com.dalbenix.sott.MyIntent"
            // The two alarms of setReminder use the request codes asset id and asset id + 1.
            for (code in listOf(asset.id.toInt(), asset.id.toInt() + 1)) {
                pendingIntent =
                    PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                alarmManager.cancel(pendingIntent!!)
            }
            val message = context.resources.getString(R.string.reminder_removed)
            showSnackbar(message, context, asset)
            reminderListener!!.reminderCancel()

        } catch (e: Exception) {
            LogUtils.d("CANCEL_REMINDER", e.toString())
        }
    }

    private fun fiveMinuteBefore(myDate: String): String? {
        // The pattern has no zone or locale, so the meta is parsed as device-local time.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        format.timeZone = TimeZone.getDefault()
        var date: Date? = null
        try {
            date = format.parse(myDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // When parsing fails, date stays null and this !! throws into setReminder's catch, so a
        // value is returned only on success.
        timeInMillis = date!!.time
        val fiveMinuteBeforeTime = getTimeMillBeforeFiveMinutes(timeInMillis)
        return convertedDate(fiveMinuteBeforeTime, DATE_FORMAT)
    }

    private fun convertedDate(dateInMilliseconds: Long, dateFormat: String): String {
        return SimpleDateFormat(dateFormat, Locale.getDefault()).format(dateInMilliseconds).toString()
    }

    /**
     * For example, 600000 gives 300000.
     */
    private fun getTimeMillBeforeFiveMinutes(time: Long): Long {
        return time - FIVE_MINUTE
    }

    /**
     * Callbacks fired after a reminder is set or removed.
     */
    interface ReminderListener {
        fun reminderAdded()

        fun reminderCancel()
    }
}
