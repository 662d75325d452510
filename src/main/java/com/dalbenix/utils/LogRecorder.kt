/*
 * Keeps recent debug messages in a concurrent queue. Each message is prefixed with the seconds
 * since this object was initialized, and callers can copy all of them out.
 */
package com.dalbenix.utils

import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Storage of timestamps, that might be useful for debugging
 */
object LogRecorder {
    private val items: ConcurrentLinkedQueue<String> =
        ConcurrentLinkedQueue()
    private val refTime = System.nanoTime()
    fun add(message: String) {
        val totalTime = (System.nanoTime() - refTime).toDuration(DurationUnit.NANOSECONDS)
        // The time is shown in seconds with two decimals, such as 1.25s.
        items.add(totalTime.toString(DurationUnit.SECONDS, 2) + ":" + message)
        // Removing the oldest entry after each add keeps the queue near 1000 entries.
        if(items.size > 1000) {
            items.poll()
        }
    }

    fun snapShot(): Array<out String> = items.toTypedArray()
}
