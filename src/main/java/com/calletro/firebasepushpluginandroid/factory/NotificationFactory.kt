/*
 * Supplies a small icon resource id and notification ids, and builds a Notification from push
 * data.
 */
package com.calletro.firebasepushpluginandroid.factory

import android.app.Notification
import app.sdk.push.model.NotificationData

interface NotificationFactory {
    fun getSmallIconId(): Int
    fun createNotification(notificationData: NotificationData): Notification
    fun generateNotificationId(): Int
}
