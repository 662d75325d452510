/*
 * Builds nine selectable EPG days, from two days back through six days ahead, and shows them in
 * the epgTimePickerRv list through EpgTimePickerAdapter. When the adapter reports a pick, the
 * chosen day is packed into an Intent and the activity finishes. Each launch therefore handles one
 * choice.
 */
package com.dalbenix.sott.ui.epg

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.databinding.ActivityEpgTimePickerBinding
import com.dalbenix.sott.ui.epg.adapter.EpgTimePickerAdapter
import com.dalbenix.sott.ui.epg.adapter.EpgTimePickerListener
import com.dalbenix.sott.ui.epg.entity.EpgTimePickerDays

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

// EpgTimePickerActivity lets the user pick an EPG day from a list
// and returns the selection as the activity result.
class EpgTimePickerActivity : TvBaseBindingActivity<ActivityEpgTimePickerBinding>() {

    private lateinit var mEpgTimePickerAdapter: EpgTimePickerAdapter

    override fun inflateBindingLayout(inflater: LayoutInflater): ActivityEpgTimePickerBinding {
        val inflate = ActivityEpgTimePickerBinding.inflate(inflater)

        return inflate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchDateList()
    }


    private fun fetchDateList() {

        val datePickerDays = getDatePickerDays()

        // The listener is an anonymous object, so it can call setResult and finish on this
        // activity directly.
        mEpgTimePickerAdapter = EpgTimePickerAdapter(datePickerDays, object : EpgTimePickerListener {


            override fun onDatePickerSelectedListener(date: EpgTimePickerDays) {
                val returnIntent = Intent()
                returnIntent.putExtra("selectedDate", date.dateForTimeStamp)
                returnIntent.putExtra("displayDateValue", date.displayDateValue)
                // Callers match on result code EPG_DAY_PICKED and read the "selectedDate" and
                // "displayDateValue" extras. selectedDate holds the dd-MM-yyyy form.
                setResult(EpgFragment.EPG_DAY_PICKED, returnIntent)
                // Calling finish() right after setResult hands the result back to the caller and
                // closes the picker.
                finish()
            }

            override fun onRefreshEpgListener(date: String) {
                // whenever refresh of epg list is required
            }
        })

        val epgTimePickerRv = binding.epgTimePickerRv
        epgTimePickerRv.adapter=mEpgTimePickerAdapter


    }

    /**
     * Returns entries in date order for offsets -2, -1, 0, 1 … 6 from today. Each entry pairs a
     * short "dd.MM" date with a "dd-MM-yyyy" string, both formatted with the device's default
     * locale.
     */
    private fun getDatePickerDays(): ArrayList<EpgTimePickerDays> {
        val datePickerDaysList = arrayListOf<EpgTimePickerDays>()
        val dateFormat = SimpleDateFormat("dd.MM", Locale.getDefault())
        val dateFormatForTimeStamp = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val day = SimpleDateFormat("EEE", Locale.getDefault())

        // Past days are collected as -1 and then -2. The reverse below turns them into -2, -1, so
        // the whole list runs oldest first.
        for (i in 1..2) {
            // A fresh Calendar on each pass means the offset is always counted from now, not added
            // to the previous day.
            val calender = Calendar.getInstance()
            calender.add(Calendar.DATE, -i)
            println("Current Calender " + calender.get(Calendar.DAY_OF_WEEK))
            val dateValue = dateFormat.format(calender.time)
            val dateValueForTimeStamp = dateFormatForTimeStamp.format(calender.time)

            val daysModel = EpgTimePickerDays(dateValue, dateValueForTimeStamp)
            // Offset -1 gets a fixed label, and offset -2 gets the weekday label from
            // getDaysOfWeek.
            if (i == 1) {
                daysModel.displayDateValue = "אתמול"
            } else {
                daysModel.displayDateValue = getDaysOfWeek(calender.get(Calendar.DAY_OF_WEEK))
            }
            datePickerDaysList.add(daysModel)
        }

        datePickerDaysList.reverse()

        for (i in 0..6) {
            val calender = Calendar.getInstance()
            calender.add(Calendar.DATE, i)
            val dateValue = dateFormat.format(calender.time)
            val dateValueForTimeStamp = dateFormatForTimeStamp.format(calender.time)

            val daysModel = EpgTimePickerDays(dateValue, dateValueForTimeStamp)
            // Offsets 0 and 1 get fixed labels, and offsets 2 through 6 fall through to the
            // weekday label.
            when (i) {
                0 -> {
                    daysModel.displayDateValue = "היום"
                }
                1 -> {
                    daysModel.displayDateValue = "מחר"
                }
                else -> {
                    daysModel.displayDateValue = getDaysOfWeek(calender.get(Calendar.DAY_OF_WEEK))
                }
            }
            datePickerDaysList.add(daysModel)
        }

        return datePickerDaysList
    }

    /**
     * Maps java.util.Calendar DAY_OF_WEEK values, where 1 is SUNDAY and 7 is SATURDAY, to fixed
     * labels. Any other value yields an empty string.
     */
    private fun getDaysOfWeek(currentCalender: Int): String {
        return when (currentCalender) {
            1 -> "יום א"
            2 -> "יום ב"
            3 -> "יום ג"
            4 -> "יום ד"
            5 -> "יום ה"
            6 -> "יום ו"
            7 -> "יום ש'"
            else ->  ""
        }
    }


}
