/*
 * Callbacks for refreshing by a date string and for a picked day.
 */
package com.dalbenix.sott.ui.epg.adapter

import com.dalbenix.sott.ui.epg.entity.EpgTimePickerDays

interface EpgTimePickerListener {
    fun onRefreshEpgListener(date: String)
    fun onDatePickerSelectedListener(date: EpgTimePickerDays)
}
