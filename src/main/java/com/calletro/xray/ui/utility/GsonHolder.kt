/*
 * Shares one default-configured Gson instance, created lazily on first access.
 */
package com.calletro.xray.ui.utility

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonHolder {
    val gson: Gson by lazy { GsonBuilder().create() }
}
