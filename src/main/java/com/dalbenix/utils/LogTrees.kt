package com.dalbenix.utils

import android.util.Log
import timber.log.Timber

/**
 * Debug tree that also keeps each line in LogRecorder for the debug menu's log viewer.
 */
class RecordingDebugTree : Timber.DebugTree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, tag, message, t)
        LogRecorder.add("$tag: $message")
    }
}

/**
 * Release tree: only warnings and errors reach the system log.
 */
class ErrorReportingTree : Timber.Tree() {
    override fun isLoggable(tag: String?, priority: Int): Boolean = priority >= Log.WARN

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        Log.println(priority, tag ?: "Dalbenix", if (t != null) "$message\n${Log.getStackTraceString(t)}" else message)
    }
}
