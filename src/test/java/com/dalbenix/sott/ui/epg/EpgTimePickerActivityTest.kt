/*
 * Launches the EPG day picker on a large-screen configuration and lays its list out by hand so its
 * rows are bound. It then clicks rows and checks the result the activity sets as it finishes. The
 * expected dates come from day(), formatted in the same dd-MM-yyyy pattern the selectedDate extra
 * is compared with.
 */
package com.dalbenix.sott.ui.epg

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalbenix.sott.R
import com.dalbenix.sott.SookaApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** J-B-17: the EPG day picker lists two days back to six ahead and answers 111 with the day. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SookaApplication::class, qualifiers = "w1280dp-h1600dp")
class EpgTimePickerActivityTest {

    /**
     * Shifts today's date by offset days in the default zone; offset -2 gives the day before
     * yesterday, the row at position 0.
     */
    private fun day(offset: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, offset)
        return SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(calendar.time)
    }

    @Test
    fun pickingTomorrowAnswersWithItsDate() {
        val activity = Robolectric.buildActivity(EpgTimePickerActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.epg_time_picker_rv)!!
        // Without a measure and layout pass the RecyclerView binds no children, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1280, 1600)
        // Two past days, today and six ahead give 2 + 1 + 6 = 9 rows, so position 2 is today and
        // position 3 is tomorrow.
        assertEquals(9, list.adapter!!.itemCount)

        val today = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("היום", today.findViewById<TextView>(R.id.date_display_tv)!!.text.toString())
        list.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<android.view.View>(R.id.epg_time_picker_cl)!!.performClick()

        val shadow = shadowOf(activity)
        assertEquals(111, shadow.resultCode)
        assertEquals(day(1), shadow.resultIntent.getStringExtra("selectedDate"))
        assertEquals("מחר", shadow.resultIntent.getStringExtra("displayDateValue"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun daysRunFromTheDayBeforeYesterdayInOrder() {
        val activity = Robolectric.buildActivity(EpgTimePickerActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.epg_time_picker_rv)!!
        list.measure(0, 0); list.layout(0, 0, 1280, 1600)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.epg_time_picker_cl)!!.performClick()
        assertEquals(day(-2), shadowOf(activity).resultIntent.getStringExtra("selectedDate"))
    }
}
