/*
 * Inflates FragmentEpgTimePickerBinding as the fragment's view and carries a builder for the same
 * nine-day EPG range as the picker activity. The builder differs in three ways: it uses a
 * "dd/MM/yyyy" timestamp form, it names weekdays through the locale's "EEE" pattern, and it adds
 * past days without reversing them.
 */
package com.dalbenix.sott.ui.epg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.dalbenix.sott.databinding.FragmentEpgTimePickerBinding
import com.dalbenix.sott.ui.epg.adapter.EpgTimePickerAdapter
import com.dalbenix.sott.ui.epg.entity.EpgTimePickerDays

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class EpgTimePickerFragment : Fragment() {

    private var mEpgTimePickerAdapter: EpgTimePickerAdapter? = null
    private lateinit var mBinding: FragmentEpgTimePickerBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mBinding = FragmentEpgTimePickerBinding.inflate(inflater, container, false)


        // mBinding is lateinit and assigned only in onCreateView, so reading it before this point
        // throws UninitializedPropertyAccessException.
        return mBinding.root
    }

    /**
     * The resulting order is offset -1, then -2, then 0 through 6 from today, nine entries in all.
     * Each entry pairs a "dd.MM" date with a "dd/MM/yyyy" one in the default locale.
     */
    private fun getDatePickerDays(): ArrayList<EpgTimePickerDays> {
        val datePickerDaysList = arrayListOf<EpgTimePickerDays>()
        val dateFormat = SimpleDateFormat("dd.MM", Locale.getDefault())
        val dateFormatForTimeStamp = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val day = SimpleDateFormat("EEE", Locale.getDefault())

        for (i in 1..2) {
            // Each pass takes a new Calendar, so offsets count from now rather than accumulating.
            val calender = Calendar.getInstance()
            calender.add(Calendar.DATE, -i)
            val dateValue = dateFormat.format(calender.time)
            val dateValueForTimeStamp = dateFormatForTimeStamp.format(calender.time)

            val daysModel = EpgTimePickerDays(dateValue, dateValueForTimeStamp)
            if (i == 1) {
                daysModel.displayDateValue = "אתמול"
            } else {
                // For offset -2, "EEE" gives the weekday abbreviation in the device's default
                // locale, whereas the activity uses a fixed table.
                daysModel.displayDateValue = day.format(calender.time)
            }
            datePickerDaysList.add(daysModel)
        }
        for (i in 0..6) {
            val calender = Calendar.getInstance()
            calender.add(Calendar.DATE, i)
            val dateValue = dateFormat.format(calender.time)
            val dateValueForTimeStamp = dateFormatForTimeStamp.format(calender.time)

            val daysModel = EpgTimePickerDays(dateValue, dateValueForTimeStamp)
            // Offsets 0 and 1 get fixed labels, and offsets 2 through 6 get the "EEE" weekday
            // name.
            when (i) {
                0 -> {
                    daysModel.displayDateValue = "היום"
                }
                1 -> {
                    daysModel.displayDateValue = "מחר"
                }
                else -> {
                    daysModel.displayDateValue = day.format(calender.time)
                }
            }
            datePickerDaysList.add(daysModel)
        }


        return datePickerDaysList
    }


}
