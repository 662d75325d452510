/*
 * Callback that reports whether handling a player event succeeded; it can be written as a lambda.
 */
package com.calletro.player_protocol.api

fun interface PlayerEventCompletionListener {
    fun onFinish(success: Boolean)
}
