/*
 * Writes a message to the Android log at warning level, under a tag set by each method.
 */
package com.ralrirex.Logging

import android.util.Log

object RalrirexLogs {
    fun printWarning(value: String) {
        Log.w("RalrirexWarning-->>", value)
    }
    fun printError(value: String) {
        Log.w("RalrirexError-->>", value)
    }
}
