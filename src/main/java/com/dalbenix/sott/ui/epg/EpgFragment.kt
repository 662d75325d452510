/*
 * Draws a full-day grid of EPG channels. Once the channel fetch succeeds, it reads the stored
 * channels from the local database, keeps their ids, and builds one horizontal row for each
 * channel, with cells sized by duration. Picking another day fetches that day through
 * DataViewModel for the kept ids, then redraws from the database. Before any cell is measured, the
 * shared ProgramGuideUtil scale is set so that a quarter of the screen width equals one hour.
 */
package com.dalbenix.sott.ui.epg

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dalbenix.sott.R
import com.dalbenix.sott.database.AccessDatabaseTables
import com.dalbenix.sott.database.dbmodel.EpgChannelAndProgramModel
import com.dalbenix.sott.models.epg.EpgProgramsModel
import com.dalbenix.sott.utils.enums.ApiStatus
import com.dalbenix.sott.networking.DataViewModel
import com.dalbenix.sott.ui.epg.entity.ProgramGuideSchedule
import com.dalbenix.sott.ui.epg.item.ProgramGuideItemView
import com.dalbenix.sott.ui.epg.util.ProgramGuideUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * The EPG guide: one row a channel of the mini-EPG collection, its programmes of the chosen day
 * laid out by time. The date button opens EpgTimePickerActivity, which answers with result 111.
 */
class EpgFragment : Fragment() {

    private lateinit var dataViewModel: DataViewModel
    private lateinit var dateButton: Button
    private lateinit var rows: LinearLayout
    private var channelIds: String = ""
    private var selectedDate: String? = null

    /**
     * The launcher is registered as a property so it exists before the fragment starts; results
     * without data, or with a code other than EPG_DAY_PICKED, are ignored.
     */
    private val pickDay =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == EPG_DAY_PICKED && result.data != null) {
                // selectedDate must be dd-MM-yyyy text, because dayTimeStamp and dayStartMillis
                // parse it with that pattern; displayDateValue is only shown.
                selectedDate = result.data!!.getStringExtra("selectedDate")
                dateButton.text = result.data!!.getStringExtra("displayDateValue")
                loadOtherDay()
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_epg, container, false)
        dateButton = view.findViewById<Button>(R.id.epg_date)!!
        rows = view.findViewById<LinearLayout>(R.id.epg_rows)!!
        // This must run before rows are built, since ProgramGuideSchedule.width reads it; a
        // 1920-pixel screen gives 480 px an hour, so a 30-minute programme is 240 px wide.
        ProgramGuideUtil.widthPerHour = resources.displayMetrics.widthPixels / 4
        dateButton.text = SimpleDateFormat("EEE dd.MM", Locale.getDefault()).format(Calendar.getInstance().time)
        dateButton.setOnClickListener {
            pickDay.launch(Intent(requireContext(), EpgTimePickerActivity::class.java))
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the activity, so this fragment shares its DataViewModel
        // instance with the activity's other users.
        dataViewModel = ViewModelProvider(requireActivity()).get(DataViewModel::class.java)
        dataViewModel.getEpgChannels(requireActivity(), null).observe(viewLifecycleOwner) {
            if (it.status == ApiStatus.SUCCESS) {
                // The range 0 to Long.MAX_VALUE takes every stored channel whatever its programme
                // times; their ids become channelIds, the list used for every later day.
                val stored = AccessDatabaseTables().getEpgChannelAndProgramInformation(
                    requireContext(), allChannelIds(), 0, Long.MAX_VALUE
                )
                channelIds = stored.joinToString(",") { channel -> channel.epgChannelId }
                showDay(dayStartMillis(null))
            }
        }
    }

    /** Another day: the repository fetches and stores its programmes, then the guide reads them. */
    private fun loadOtherDay() {
        // selectedDate is set by pickDay just before this runs; the fetch takes the GMT-midnight
        // seconds key, while the redraw uses local midnight of the same date.
        dataViewModel.getEpgChannelsForOtherDay(requireActivity(), dayTimeStamp(selectedDate!!), channelIds)
            .observe(viewLifecycleOwner) {
                if (it.status == ApiStatus.SUCCESS) showDay(dayStartMillis(selectedDate))
            }
    }

    private fun allChannelIds(): String =
        com.dalbenix.sott.database.AppDb.getInstance(requireContext()).epgChannelTable
            .getChannels(requireContext()).joinToString(",") { it.epgChannelId }

    private fun showDay(fromMillis: Long) {
        // The window is 24 hours from the day start; the query is in seconds because stored
        // programme dates are seconds, as the multiplication in channelRow shows.
        val toMillis = fromMillis + TimeUnit.DAYS.toMillis(1)
        val channels = AccessDatabaseTables().getEpgChannelAndProgramInformation(
            requireContext(), channelIds, fromMillis / 1000, toMillis / 1000
        )
        // Old rows are cleared first, so drawing another day replaces the grid instead of
        // appending to it.
        rows.removeAllViews()
        channels.forEach { rows.addView(channelRow(it, fromMillis, toMillis)) }
    }

    private fun channelRow(channel: EpgChannelAndProgramModel, fromMillis: Long, toMillis: Long): View {
        // The name column is a sixth of the screen wide; if the channel's model is missing, its id
        // is shown instead.
        val row = LinearLayout(requireContext())
        row.orientation = LinearLayout.HORIZONTAL
        val name = TextView(requireContext())
        name.text = channel.epgChannelsModel?.name ?: channel.epgChannelId
        name.setTextColor(resources.getColor(R.color.text_color, null))
        row.addView(name, LinearLayout.LayoutParams(resources.displayMetrics.widthPixels / 6, ViewGroup.LayoutParams.WRAP_CONTENT))
        val programmes = LinearLayout(requireContext())
        // cursor marks where the last placed cell ended; programmes are placed in list order, and
        // one that overlaps the previous gets no gap before it.
        var cursor = fromMillis
        for (program in channel.epgProgramsModelArrayList ?: arrayListOf()) {
            // Cells are clipped to the window: a programme running from 23:00 to 01:00 fills only
            // 23:00 to 24:00 of the earlier day.
            val start = maxOf(program.startDate * 1000, fromMillis)
            val end = minOf(program.endDate * 1000, toMillis)
            // With cursor at 10:00 and a programme starting at 10:30, a 30-minute gap cell goes in
            // first.
            if (start > cursor) addCell(programmes, ProgramGuideSchedule.gap(cursor, start), fromMillis, toMillis)
            addCell(programmes, ProgramGuideSchedule(start, end, program.name, program), fromMillis, toMillis)
            cursor = end
        }
        // A trailing gap pads the row to the end of the day, so every row spans 24 hours; a
        // channel with no programmes gets a single full-day gap.
        if (cursor < toMillis) addCell(programmes, ProgramGuideSchedule.gap(cursor, toMillis), fromMillis, toMillis)
        // Each channel's cells scroll horizontally on their own.
        val scroller = HorizontalScrollView(requireContext())
        scroller.addView(programmes)
        row.addView(scroller)
        return row
    }

    private fun addCell(
        programmes: LinearLayout, schedule: ProgramGuideSchedule<EpgProgramsModel>, fromMillis: Long, toMillis: Long
    ) {
        val cell = ProgramGuideItemView<EpgProgramsModel>(requireContext())
        cell.layoutParams = LinearLayout.LayoutParams(schedule.width, ViewGroup.LayoutParams.WRAP_CONTENT)
        cell.setValues(schedule, fromMillis, toMillis, "", schedule.isCurrentProgram)
        // Gaps cannot take focus, so D-pad movement skips from programme to programme.
        cell.isFocusable = !schedule.isGap
        programmes.addView(cell)
    }

    companion object {
        const val EPG_DAY_PICKED = 111

        /** The EPG cache's day key: midnight GMT of the dd-MM-yyyy date, in seconds. */
        fun dayTimeStamp(date: String): Long {
            // Parsed in GMT, so the key is the same on any device zone; text not matching
            // dd-MM-yyyy makes parse throw.
            val format = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            format.timeZone = TimeZone.getTimeZone("GMT")
            return format.parse(date)!!.time / 1000
        }

        /** Local midnight of the dd-MM-yyyy date (today when null), in milliseconds. */
        fun dayStartMillis(date: String?): Long {
            // A parsed date is already local midnight; the field resets mainly truncate the
            // current time when date is null.
            val calendar = Calendar.getInstance()
            if (date != null) calendar.time = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(date)!!
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.timeInMillis
        }
    }
}
