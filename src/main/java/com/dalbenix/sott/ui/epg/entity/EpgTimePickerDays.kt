/*
 * One picker day, whose two body properties start null and are ignored by equals.
 */
package com.dalbenix.sott.ui.epg.entity

data class EpgTimePickerDays(var displayDate : String,var dateForTimeStamp: String) {
    var displayDateValue: String? = null
    var displayDateTimeStamp: String? = null
}
