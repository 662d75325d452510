/*
 * Each report builds its message inside a main-thread coroutine once the session id is available,
 * then hands the message name and its fields, keyed by serial name, to CoolaData. Page-access
 * reports also carry a position worked out from the object name.
 */
package com.dalbenix.analytics

import com.cooladata.android.CoolaDataTracker
import com.dalbenix.analytics.AnalyticsField.ObjectNameType
import com.dalbenix.analytics.AnalyticsField.ObjectPositionType
import com.dalbenix.utils.SystemInfo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Sends the app's analytics messages to CoolaData, each with the session id and the app version.
 */
class Analytics @Inject constructor(private val systemInfo: SystemInfo) {
    private val scope = CoroutineScope(Dispatchers.Main)

    fun reportAppStart() = send { id -> AnalyticsMessage.OnAppStart(id, SystemInfo.buildName) }

    fun reportEvent(objectName: ObjectNameType) = send { id ->
        AnalyticsMessage.OnPageAccess(id, SystemInfo.buildName, positionOf(objectName), objectName)
    }

    private fun send(message: (String) -> AnalyticsMessage) {
        scope.launch {
            val msg = message(systemInfo.awaitSessionId().sessionId)
            CoolaDataTracker.trackEvent(msg.name, msg.fields.associate { it.serialName to it.value as Any })
        }
    }

    companion object {
        private val tabs = listOf(ObjectNameType.Tab1, ObjectNameType.Tab2, ObjectNameType.Tab3, ObjectNameType.Tab4, ObjectNameType.Tab5)

        /**
         * Zero-based: order 0 gives Tab1, 4 gives Tab5, and any order outside 0 to 4 gives null.
         */
        fun tabObjectName(order: Int): ObjectNameType? = tabs.getOrNull(order)

        /**
         * Tab1 to Tab5 and Hamburger map to Tabs, InsideHamburger maps to SideMenu, and every
         * other name maps to Header.
         */
        private fun positionOf(name: ObjectNameType): ObjectPositionType = when (name) {
            in tabs, ObjectNameType.Hamburger -> ObjectPositionType.Tabs
            ObjectNameType.InsideHamburger -> ObjectPositionType.SideMenu
            else -> ObjectPositionType.Header
        }
    }
}
