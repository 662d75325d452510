/*
 * Turns on verbose OneSignal logging in debug builds and initializes OneSignal with a fixed app
 * id. It then launches a background IO coroutine that requests notification permission and logs
 * the push subscription id.
 */
package com.dalbenix.initialization

import android.content.Context

import androidx.startup.Initializer

import com.onesignal.OneSignal
import com.onesignal.debug.LogLevel
import com.dalbenix.utils.SystemInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class PushInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        if (SystemInfo.isDebug) {
            OneSignal.Debug.logLevel = LogLevel.VERBOSE
        }
        OneSignal.initWithContext(context, "YOUR_ONESIGNAL_APP_ID")

        // create does not wait for this coroutine, so "initialized" may be logged before the
        // permission request finishes or the id is logged.
        CoroutineScope(Dispatchers.IO).launch {
            OneSignal.Notifications.requestPermission(false)

            // The id is read only after the permission request returns inside the coroutine.
            val id = OneSignal.User.pushSubscription.id
            Timber.tag("oneSignalId").d(id)
        }
        Timber.v("OneSignal (Push notifications) initialized")
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf()
}
