/*
 * Plants exactly one Timber tree: RecordingDebugTree in debug builds and ErrorReportingTree
 * otherwise. After that, every Timber call in the app is routed through that tree.
 */
package com.dalbenix.initialization

import android.content.Context

import androidx.startup.Initializer

import com.dalbenix.utils.ErrorReportingTree
import com.dalbenix.utils.RecordingDebugTree
import com.dalbenix.utils.SystemInfo

import timber.log.Timber

class TimberInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        when {
            SystemInfo.isDebug -> {
                Timber.plant(RecordingDebugTree())
            }

            else -> {
                Timber.plant(ErrorReportingTree())
            }
        }
        // This log runs after plant, so the chosen tree receives it.
        Timber.d("Timber initialized")
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf()
}
