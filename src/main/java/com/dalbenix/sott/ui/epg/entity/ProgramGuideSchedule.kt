package com.dalbenix.sott.ui.epg.entity

import com.dalbenix.sott.ui.epg.util.ProgramGuideUtil

/**
 * One cell of the guide: a programme, or a gap (program == null) between two programmes.
 * Times are in epoch milliseconds.
 */
class ProgramGuideSchedule<T>(
    val startsAtMillis: Long,
    val endsAtMillis: Long,
    val displayTitle: String?,
    val program: T?
) {
    val displayStartAtMillis: Long get() = startsAtMillis
    val displayEndAtMillis: Long get() = endsAtMillis
    val width: Int get() = ProgramGuideUtil.convertMillisToPixel(startsAtMillis, endsAtMillis)
    val isGap: Boolean get() = program == null
    val isClickable: Boolean get() = !isGap
    val isCurrentProgram: Boolean
        get() = System.currentTimeMillis() in startsAtMillis until endsAtMillis

    companion object {
        fun <T> gap(startsAtMillis: Long, endsAtMillis: Long) =
            ProgramGuideSchedule<T>(startsAtMillis, endsAtMillis, null, null)
    }
}
