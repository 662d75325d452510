package com.dalbenix.sott.ui.epg

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar
import java.util.TimeZone

/** EPG day boundaries: the cache's day key is GMT midnight; the guide's day runs from local midnight. */
class EpgDayTest {
    @Test
    fun dayKeyIsGmtMidnightWhateverTheZone() {
        val zone = TimeZone.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jerusalem"))
            assertEquals(1797465600L, EpgFragment.dayTimeStamp("17-12-2026"))
            val start = Calendar.getInstance().apply { timeInMillis = EpgFragment.dayStartMillis("17-12-2026") }
            assertEquals(17, start.get(Calendar.DAY_OF_MONTH))
            assertEquals(0, start.get(Calendar.HOUR_OF_DAY))
            assertEquals(1797465600L * 1000 - 2 * 3600_000, start.timeInMillis)
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
