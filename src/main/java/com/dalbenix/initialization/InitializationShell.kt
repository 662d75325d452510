/*
 * Does no work of its own. Its dependencies make androidx.startup create the Timber, analytics,
 * push and Taboola initializers before this create runs, so starting this one component starts all
 * four.
 */
package com.dalbenix.initialization

import android.content.Context
import android.util.Log

import androidx.startup.Initializer

class InitializationShell : Initializer<Unit> {
    override fun create(context: Context) {
        Log.v("InitializerShell", "Starting initializers")
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> =
        mutableListOf(
            TimberInitializer::class.java,
            AnalyticsInitializer::class.java,
            PushInitializer::class.java,
            TaboolaInit::class.java,
        )
}
