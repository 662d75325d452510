/*
 * Reports the day number chosen in an EPG calendar to a listener.
 */
package com.dalbenix.sott.callbacks

interface EPGCalendarCallback {
    fun onDateChange(dayNumber: Int)
}
