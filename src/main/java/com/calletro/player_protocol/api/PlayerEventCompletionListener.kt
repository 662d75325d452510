package com.calletro.player_protocol.api

interface PlayerEventCompletionListener {
    fun onFinish(success: Boolean)
}
