/*
 * Implementations supply four members: the player view and the three setters the view manager
 * calls for props. Every event is a default method that builds a WritableMap and sends it through
 * sendEvent using the view's id. Times arrive in milliseconds and are sent to JavaScript in
 * seconds.
 */
package com.calletro.quickbrickplayerplugin.quickbrickInterface

import android.view.View
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.RCTEventEmitter

/**
 * A Quick Brick player view as React Native drives it: the props it takes and the events it sends to
 * JavaScript (through the RN event emitter, addressed by the view's tag).
 */
interface QuickBrickPlayer {
    fun setPlayerState(state: String?)
    fun getPlayerView(): View
    fun setPlayableItem(source: ReadableMap)
    fun setInline(inline: Boolean)

    /**
     * Casts the view's context to ReactContext, so the view must have been created with a React
     * context, such as the ThemedReactContext the view manager passes; any other context throws
     * ClassCastException.
     */
    fun sendEvent(eventName: String, params: WritableMap?) {
        val view = getPlayerView()
        (view.context as ReactContext).getJSModule(RCTEventEmitter::class.java).receiveEvent(view.id, eventName, params)
    }

    fun onEnd() = sendEvent(EVENT_END, null)
    fun onResume() = sendEvent(EVENT_RESUME, null)
    fun onPause() = sendEvent(EVENT_PAUSE, null)
    fun onPlaybackStalled() = sendEvent(EVENT_STALLED, null)
    fun onReadyForDisplay() = sendEvent(EVENT_READY, null)

    /**
     * A null currentTime falls back to 0.0, and both values are converted from milliseconds to
     * seconds, so a seekTime of 90500 is sent as 90.5.
     */
    fun onSeek(currentTime: Double?, seekTime: Long) = sendEvent(EVENT_SEEK, Arguments.createMap().apply {
        putDouble("currentTime", (currentTime ?: 0.0) / 1000.0)
        putDouble("seekTime", seekTime / 1000.0)
    })

    fun onPlaybackRateChange(rate: Float) = sendEvent(EVENT_RATE, Arguments.createMap().apply { putDouble("playbackRate", rate.toDouble()) })

    /**
     * All three positions are divided by 1000.0, so a currentPosition of 1500 is sent as
     * currentTime 1.5.
     */
    fun onProgressChange(currentPosition: Long, duration: Long, bufferedPosition: Long) = sendEvent(EVENT_PROGRESS, Arguments.createMap().apply {
        putDouble("currentTime", currentPosition / 1000.0)
        putDouble("seekableDuration", duration / 1000.0)
        putDouble("playableDuration", bufferedPosition / 1000.0)
    })

    /**
     * Orientation is landscape only when width is strictly greater than height, so a square 720 by
     * 720 video reports portrait.
     */
    fun onLoad(duration: Double, currentPosition: Double, width: Int, height: Int, audioTracks: WritableArray,
               textTracks: WritableArray, isLive: Boolean) = sendEvent(EVENT_LOAD, Arguments.createMap().apply {
        putDouble("duration", duration / 1000.0)
        putDouble("currentTime", currentPosition / 1000.0)
        putMap("naturalSize", Arguments.createMap().apply {
            putInt("width", width)
            putInt("height", height)
            putString("orientation", if (width > height) "landscape" else "portrait")
        })
        putArray("audioTracks", audioTracks)
        putArray("textTracks", textTracks)
        putBoolean("isLive", isLive)
    })

    /**
     * The exception is sent as its toString() text.
     */
    fun onError(message: String, exception: Exception) = sendEvent(EVENT_ERROR, Arguments.createMap().apply {
        putMap("error", Arguments.createMap().apply {
            putString("errorString", message)
            putString("errorException", exception.toString())
        })
    })

    /**
     * Each name is also the registration name the view manager exports, so JavaScript handlers
     * must use these exact strings.
     */
    companion object {
        const val EVENT_END = "onVideoEnd"
        const val EVENT_RESUME = "onPlaybackResume"
        const val EVENT_PAUSE = "onPlaybackPause"
        const val EVENT_STALLED = "onPlaybackStalled"
        const val EVENT_READY = "onReadyForDisplay"
        const val EVENT_SEEK = "onVideoSeek"
        const val EVENT_RATE = "onPlaybackRateChange"
        const val EVENT_PROGRESS = "onVideoProgress"
        const val EVENT_LOAD = "onVideoLoad"
        const val EVENT_ERROR = "onVideoError"

        /** Every event a player view sends, with the ones the view names itself. */
        val EVENTS = listOf(EVENT_END, EVENT_RESUME, EVENT_PAUSE, EVENT_STALLED, EVENT_READY, EVENT_SEEK, EVENT_RATE,
            EVENT_PROGRESS, EVENT_LOAD, EVENT_ERROR, "onVideoBuffer", "eventSubtitles")
    }
}
