/*
 * Builds lone EPG guide cells outside any guide and feeds setValues schedules timed relative to
 * the current clock. It then checks what each cell renders: the title, the HH:mm range, progress
 * for the running programme, the catch-up icon for ended ones, and the placeholder title for gaps.
 * cell() first sets the shared widthPerHour to 240, so widths and the progress maximum follow from
 * that value.
 */
package com.dalbenix.sott.ui.epg

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dalbenix.sott.R
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.models.epg.EpgProgramsModel
import com.dalbenix.sott.ui.epg.entity.ProgramGuideSchedule
import com.dalbenix.sott.ui.epg.item.ProgramGuideItemView
import com.dalbenix.sott.ui.epg.util.ProgramGuideUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** J-B-16: a cell of the EPG guide: title, times, progress of the running programme, catch-up mark, gaps. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SookaApplication::class)
class ProgramGuideItemViewTest {

    private val hour = TimeUnit.HOURS.toMillis(1)

    private fun cell(schedule: ProgramGuideSchedule<EpgProgramsModel>): ProgramGuideItemView<EpgProgramsModel> {
        // widthPerHour is set on ProgramGuideUtil itself, not on the view, so every cell sized
        // after this reads 240 per hour.
        ProgramGuideUtil.widthPerHour = 240
        val view = ProgramGuideItemView<EpgProgramsModel>(RuntimeEnvironment.getApplication())
        // The width assertion reads these params back after setValues has written the cell's width
        // into them.
        view.layoutParams = LinearLayout.LayoutParams(0, 0)
        view.setValues(schedule, schedule.startsAtMillis, schedule.endsAtMillis, "", schedule.isCurrentProgram)
        return view
    }

    private fun hhmm(millis: Long) = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(millis))

    @Test
    fun theRunningProgrammeShowsItsTimesAndProgress() {
        // Starting half an hour ago, the one-hour programme ends 30 minutes from now, so it is the
        // running one.
        val start = System.currentTimeMillis() - hour / 2
        val view = cell(ProgramGuideSchedule(start, start + hour, "Morning News", EpgProgramsModel()))

        assertEquals("Morning News", view.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals(hhmm(start) + " - " + hhmm(start + hour), view.findViewById<TextView>(R.id.title_date)!!.text.toString())
        val progress = view.findViewById<ProgressBar>(R.id.progress)!!
        assertEquals(View.VISIBLE, progress.visibility)
        assertEquals(240, progress.max)
        assertEquals(View.GONE, view.findViewById<ImageView>(R.id.title_catch_up_iv)!!.visibility)
        val spacing = view.resources.getDimensionPixelSize(R.dimen.programguide_item_spacing)
        // One hour at 240 per hour, less the spacing on each side; a spacing of 4 would give 232.
        assertEquals(240 - 2 * spacing, view.layoutParams.width)
    }

    @Test
    fun anEndedProgrammeIsMarkedForCatchUpAndAGapHasNoTimes() {
        // Three hours back plus one hour of length ends two hours ago, so the programme is over.
        val start = System.currentTimeMillis() - 3 * hour
        val ended = cell(ProgramGuideSchedule(start, start + hour, "Film", EpgProgramsModel()))
        assertEquals(View.VISIBLE, ended.findViewById<ImageView>(R.id.title_catch_up_iv)!!.visibility)
        assertEquals(View.GONE, ended.findViewById<ProgressBar>(R.id.progress)!!.visibility)

        val gap = cell(ProgramGuideSchedule.gap(start, start + hour))
        val title = gap.findViewById<TextView>(R.id.title)!!.text.toString()
        assertEquals(gap.resources.getString(R.string.programguide_title_no_program), title)
        assertEquals(View.INVISIBLE, gap.findViewById<TextView>(R.id.title_date)!!.visibility)
        assertEquals(false, gap.isClickable)
    }
}
