/*
 * Reports whether the device has a connected active network; a missing connectivity service or no
 * active network gives false.
 */
package com.dalbenix.sott.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkConnectivity {
    @JvmStatic
    fun isOnline(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
