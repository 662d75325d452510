/*
 * Logs a fixed debug message on success and ignores the response string.
 */
package com.calletro.audience

import android.util.Log
import rx.functions.Action1

internal object ReportSuccessListener : Action1<String> {
    override fun call(s: String?) { Log.d("AudienceHelper", "Reported App Presented Event") }
}
