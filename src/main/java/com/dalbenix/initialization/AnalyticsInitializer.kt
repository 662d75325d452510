/*
 * Sets up the CoolaData analytics tracker through androidx.startup, using a key read from string
 * resources, and then logs that setup finished.
 */
package com.dalbenix.initialization

import android.content.Context

import androidx.startup.Initializer

import com.cooladata.android.CoolaDataTracker
import com.cooladata.android.CoolaDataTrackerOptions
import com.dalbenix.dalbenix.R

import timber.log.Timber

class AnalyticsInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        CoolaDataTracker.setup(
            context,
            CoolaDataTrackerOptions(context.getString(R.string.cooladata_key))
        )
        Timber.v("Cooladata (Analytics) initialized")
    }

    /**
     * It declares no dependencies, so startup may run it before or after any other initializer.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf()
}
