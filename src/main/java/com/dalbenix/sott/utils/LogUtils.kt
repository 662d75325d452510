/*
 * Static wrappers over Android's Log that write the text "null" when the message is null.
 */
package com.dalbenix.sott.utils

import android.util.Log

object LogUtils {
    @JvmStatic
    fun e(tag: String?, message: String?) {
        Log.e(tag, message ?: "null")
    }

    @JvmStatic
    fun d(tag: String?, message: String?) {
        Log.d(tag, message ?: "null")
    }
}
