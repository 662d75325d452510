/*
 * Sets a reminder for a programme that starts an hour from now, on a live details screen. It then
 * checks the alarm manager's shadow, the stored reminder flag, and the snackbar the app shows when
 * a reminder goes off. The first test goes from setting to firing to cancelling; the second sends
 * the reminder broadcast directly and reads the snackbar's visible texts. Both tests start a
 * session and build the activity with a catalogue asset before doing anything else.
 */
package com.dalbenix.sott.utils

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.TvServers
import com.dalbenix.sott.ui.TvSession
import com.dalbenix.sott.ui.catalogueAsset
import com.dalbenix.sott.ui.detailsPages.LinearDetailsActivity
import com.dalbenix.sott.utils.reminder.ReminderUtils
import com.kaltura.client.types.Asset
import com.kaltura.client.utils.GsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import starts.StartSupport
import java.util.concurrent.TimeUnit

/** J-D-24 programme reminders: two alarms (five minutes before and at the start), shown when they go off, cancelled together. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SookaApplication::class)
class ReminderTest {
    @Test
    fun aReminderSetsTwoAlarmsShowsWhenOneGoesOffAndCancelsBoth() {
        TvSession.start()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(LinearDetailsActivity::class.java,
            Intent(app, LinearDetailsActivity::class.java).putExtra("bundle_asset", catalogueAsset("500"))).setup().get()
        // Programme times are in seconds, so the start is the current time in seconds plus 3600.
        val start = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + 3600
        val programme = GsonParser.gson.fromJson("""{"objectType":"KalturaProgramAsset","id":7001,"type":0,
            "name":"Coastlines","startDate":$start,"endDate":${start + 1800}}""", Asset::class.java)
        // The callbacks are empty because the test checks the alarms and the preferences, not the
        // listener.
        ReminderUtils.setReminderListener(object : ReminderUtils.ReminderListener {
            override fun reminderAdded() {}
            override fun reminderCancel() {}
        })

        ReminderUtils.setReminder(programme, activity, true)
        val alarms = shadowOf(activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // the alarms are set to the minute
        assertEquals(listOf((start * 1000 - 300_000) / 60_000, start * 1000 / 60_000), alarms.scheduledAlarms.map { it.triggerAtTime / 60_000 }.sorted())
        assertTrue(SharedPrefHelper.getInstance().getReminderId("7001"))

        // Any snackbar already present is removed first, so the one found below can only come from
        // the alarm.
        activity.supportFragmentManager.findFragmentByTag("snackbarFragment")?.let {
            activity.supportFragmentManager.beginTransaction().remove(it).commitNow()
        }
        alarms.scheduledAlarms.first().operation!!.send()
        TvServers.idleUntil { activity.supportFragmentManager.findFragmentByTag("snackbarFragment")?.arguments?.getString("assetId") == "7001" }
        assertEquals("Coastlines", activity.supportFragmentManager.findFragmentByTag("snackbarFragment")!!.arguments!!.getString("snackbar_msg"))

        ReminderUtils.cancelAlarm(activity, programme)
        assertEquals(0, alarms.scheduledAlarms.size)
    }

    @Test
    fun aRemindersSnackbarNamesTheProgrammeAndOffersDismiss() {
        TvSession.start()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(LinearDetailsActivity::class.java,
            Intent(app, LinearDetailsActivity::class.java).putExtra("bundle_asset", catalogueAsset("500"))).setup().get()
        // The broadcast carries the asset id as a Long and the title that the snackbar is expected
        // to show.
        app.sendBroadcast(Intent("com.dalbenix.sott.MyIntent").putExtra("assetId", 7001L).putExtra("contentTitle", "Coastlines"))
        var texts = emptyList<String>()
        TvServers.idleUntil {
            texts = activity.supportFragmentManager.findFragmentByTag("snackbarFragment")?.view?.let { StartSupport.visibleTexts(it) }.orEmpty()
            "Dismiss" in texts
        }
        assertTrue(texts.toString(), "Coastlines" in texts && "Dismiss" in texts)
    }
}
