/*
 * Sets an activity window's navigation bar colour to the given ARGB value.
 */
package com.dalbenix.utils

import android.app.Activity

object WindowUtils {
    @Suppress("DEPRECATION")
    fun navBarColor(activity: Activity, color: Int) {
        activity.window.navigationBarColor = color
    }
}
