/*
 * Logs an app-presented report failure with its message at debug level.
 */
package com.calletro.audience

import android.util.Log
import rx.functions.Action1

internal object ReportErrorListener : Action1<Throwable> {
    override fun call(e: Throwable) { Log.d("AudienceHelper", "Could Not Report App Presented Event: ${e.message}") }
}
