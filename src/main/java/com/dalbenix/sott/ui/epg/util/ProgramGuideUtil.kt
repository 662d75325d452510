package com.dalbenix.sott.ui.epg.util

import java.util.concurrent.TimeUnit

/** The guide's time scale: how many pixels one hour takes. */
object ProgramGuideUtil {
    var widthPerHour: Int = 0

    @JvmStatic
    fun convertMillisToPixel(startMillis: Long, endMillis: Long): Int =
        ((endMillis - startMillis) * widthPerHour / TimeUnit.HOURS.toMillis(1)).toInt()
}
