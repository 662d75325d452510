/*
 * Initializes the Taboola SDK with publisher info built from a fixed publisher name. It declares
 * no dependencies on other initializers.
 */
package com.dalbenix.initialization

import android.content.Context

import androidx.startup.Initializer

import com.cyratra.android.TBLPublisherInfo
import com.cyratra.android.Taboola

class TaboolaInit : Initializer<Unit> {
    override fun create(context: Context) {

        val publisherInfo = TBLPublisherInfo("YOUR_TABOOLA_PUBLISHER_NAME")
        Taboola.init(publisherInfo)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = mutableListOf()
}
