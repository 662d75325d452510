/*
 * Registers the player view with React Native under the name QuickBrickPlayer. Each @ReactProp
 * setter forwards one JavaScript prop to the view, receiveCommand maps command strings to view
 * calls, and the exported event map lets JavaScript subscribe to every name in
 * QuickBrickPlayer.EVENTS.
 */
package com.calletro.quickbrickplayerplugin.react.mobile

import com.calletro.quickbrickplayerplugin.quickbrickInterface.QuickBrickPlayer
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

/** Makes QuickBrickDefaultPlayerView a React Native component: its props, its commands and the events it sends. */
class QuickBrickPlayerViewManager : SimpleViewManager<QuickBrickDefaultPlayerView>() {
    override fun getName() = "QuickBrickPlayer"

    public override fun createViewInstance(reactContext: ThemedReactContext) = QuickBrickDefaultPlayerView(reactContext)

    @ReactProp(name = "entry")
    fun setEntry(view: QuickBrickDefaultPlayerView, entry: ReadableMap) = view.setPlayableItem(entry)

    /**
     * Defaults to true when the prop is absent. System UI visibility is updated after the flag is
     * stored, so the update sees the new value.
     */
    @ReactProp(name = "inline", defaultBoolean = true)
    fun setInline(view: QuickBrickDefaultPlayerView, inline: Boolean) {
        view.setInline(inline)
        view.updateSystemUiVisibility()
    }

    @ReactProp(name = "playerState")
    fun setPlayerState(view: QuickBrickDefaultPlayerView, state: String?) = view.setPlayerState(state)

    @ReactProp(name = "nowPlaying")
    fun setNowPlaying(view: QuickBrickDefaultPlayerView, enabled: Boolean) = view.setNowPlaying(enabled)

    @ReactProp(name = "subtitlesVisible", defaultBoolean = true)
    fun setSubtitlesVisible(view: QuickBrickDefaultPlayerView, visible: Boolean) = view.setSubtitleVisibility(visible)

    /**
     * seekTo and setVideoRate need a first numeric argument and throw when args is null. The seek
     * value is truncated to a Long, so 12.9 becomes 12. Unknown command ids are ignored.
     */
    override fun receiveCommand(view: QuickBrickDefaultPlayerView, commandId: String, args: ReadableArray?) {
        when (commandId) {
            "play" -> view.play2()
            "pause" -> view.pause2()
            "seekTo" -> view.seekTo2(args!!.getDouble(0).toLong())
            "setVideoRate" -> view.setVideoRate(args!!.getDouble(0).toFloat())
            "setSubtitlesLanguage" -> view.setSubtitlesLanguage2(args?.getString(0))
            "setAudioLanguage" -> view.setAudioLanguage(args?.getString(0))
        }
    }

    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> =
        QuickBrickPlayer.EVENTS.associateWith { mapOf("registrationName" to it) }
}
