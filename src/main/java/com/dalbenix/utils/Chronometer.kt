/*
 * Measures the time since construction or the last start() call and puts it into a log message
 * tagged with the name.
 */
package com.dalbenix.utils

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class Chronometer(val name: String) {
    private var refTime: Long = System.nanoTime()

    fun start() = apply {
        refTime = System.nanoTime()
    }

    fun peek(): Duration = (System.nanoTime() - refTime).toDuration(DurationUnit.NANOSECONDS)
    fun message(message: String) = "Chrono [${name}]: $message in ${peek()}"
}
