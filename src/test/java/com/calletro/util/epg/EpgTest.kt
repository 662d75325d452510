/*
 * Drives the programme guide activity for channel 11 against a local platform server. Before each
 * test the server is started, the app is pointed at it and a minimal account is set; after each
 * test both are torn down. The day-list test polls the main looper until the list has an adapter,
 * then reads a row and toggles its reminder. The week test checks the pager, its tab strip, tab
 * clicks, and that the channel survives recreation.
 */
package com.calletro.util.epg

import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import com.calletro.activities.APEpgActivity
import com.calletro.genericapp.application.GenericApplication
import com.calletro.model.APAccount
import com.calletro.util.AlarmManagerUtil
import com.calletro.util.AppData
import com.calletro.util.OSUtil
import com.calletro.util.serialization.SerializationUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import androidx.viewpager.widget.ViewPager
import com.viewpagerindicator.TabPageIndicator
import stubs.server.PlatformServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class EpgTest {
    private lateinit var server: PlatformServer

    @Before
    fun start() {
        com.calletro.FreshState.reset()
        server = PlatformServer().start().pointAppAtIt()
        // The account is set before any activity is built and is cleared in stop, so each test
        // starts signed in and leaves no account behind.
        AppData.getInstance().setAccount(SerializationUtils.fromJson("""{"id":"1"}""", APAccount::class.java))
    }

    @After
    fun stop() {
        AppData.clearAccountData()
        server.stop()
    }

    @Test
    fun channelGuideListsTheDayAndTheReminderTogglesTheAlarm() {
        val activity = Robolectric.buildActivity(APEpgActivity::class.java,
            Intent().putExtra(APEpgActivity.CHANNEL_ID_KEY, 11)).setup().get()
        // The guide loads asynchronously, so the looper is idled in 20 ms slices for up to ten
        // seconds until the list has an adapter. If it never gets one, the dereferences below
        // fail.
        val end = System.currentTimeMillis() + 10_000
        var list: ListView? = null
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            list = activity.findViewById(OSUtil.getResourceId("epg_list"))
            if (list?.adapter != null) break
            Thread.sleep(10)
        }
        val adapter = list!!.adapter
        // Channel 11's day holds three programmes. Row 2 is the last one and is built fresh, with
        // no recycled view.
        assertEquals(3, adapter.count)
        val row = adapter.getView(2, null, list)
        assertEquals("Night Movie", row.requireViewById<TextView>(OSUtil.getResourceId("program_title")).text)
        assertEquals("A film", row.requireViewById<TextView>(OSUtil.getResourceId("program_description")).text)

        val reminder = row.requireViewById<android.view.View>(OSUtil.getResourceId("program_remainder_img"))
        // The first click sets an alarm keyed by the programme id 503 and the second clears it, so
        // the reminder works as a toggle.
        reminder.performClick()
        assertTrue(AlarmManagerUtil.isAlarmSet(activity, "503"))
        reminder.performClick()
        assertFalse(AlarmManagerUtil.isAlarmSet(activity, "503"))
    }

    @Test
    fun weekGuideHasADayTabForEachPageAndKeepsItsChannelWhenRecreated() {
        val controller = Robolectric.buildActivity(APEpgActivity::class.java,
            Intent().putExtra(APEpgActivity.CHANNEL_ID_KEY, 11)).setup()
        // A single 100 ms idle is used here rather than polling, before the pager is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // A local function, because recreate replaces the activity and its views, so the pager has
        // to be looked up again each time.
        fun pager() = controller.get().requireViewById<ViewPager>(OSUtil.getResourceId("epg_pager"))
        val adapter = pager().adapter as APEpgPagerAdapter
        assertEquals(7, adapter.count)
        val tabs = controller.get().requireViewById<TabPageIndicator>(OSUtil.getResourceId("epg_tabs"))
        // The indicator's first child is the strip of tab views, one per page, so its count
        // matches the adapter's seven pages.
        val strip = tabs.getChildAt(0) as android.view.ViewGroup
        assertEquals(7, strip.childCount)
        assertEquals(adapter.getPageTitle(1).toString(), (strip.getChildAt(1) as TextView).text.toString())
        // Clicking the second tab moves the pager to page 1 once the looper runs.
        strip.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(1, pager().currentItem)

        // After recreation the new adapter must still carry channel 11.
        controller.recreate()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(11, (pager().adapter as APEpgPagerAdapter).channelId)
    }
}
