/*
 * Declares the operations a media player wrapper exposes: binding to a PlayerView with one event
 * listener, transport controls, track, subtitle and language selection, playback rate,
 * media-session access, and read-only state such as position, duration, buffering, ads and live
 * status. Media is supplied as a key-value map through open.
 */
package com.calletro.quickbrickplayerplugin

import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.text.TextOutput
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.video.VideoListener

interface IPlayer {

    /**
     * Merges the three ExoPlayer callback interfaces so attach can take one object that receives
     * player state, video size and text cue events.
     */
    interface CombinedEventListener : Player.EventListener, VideoListener, TextOutput

    fun attach(view: PlayerView, listener: CombinedEventListener)
    fun detach()

    val mediaSource: MediaSource?

    var playWhenReady: Boolean

    val isPlaying: Boolean

    fun play()
    fun pause()
    fun stop()
    fun release()
    fun seekTo(position: Long)
    fun rw(position: Long)
    fun ff(position: Long)

    /**
     * Typed as Any, so callers must cast it to reach the concrete player.
     */
    val playerImpl: Any

    val trackSelector: DefaultTrackSelector

    fun enableSubtitles(state: Boolean)

    fun enableNowPlaying(state: Boolean)

    val mediaSession: MediaSessionCompat?

    fun selectBestSubtitles()

    /**
     * Support languages
     */
    fun setAudioLanguage(languageCode: String?)
    fun setSubtitlesLanguage(languageCode: String?)

    /**
     * config for play operation
     */
    fun open(mediaItem: Map<String, Any>)

    fun setVideoRate(playbackRate: Float)

    val videoFormat: Format?

    val currentPosition: Long
    val duration: Long
    val entry: Map<String, Any>?
    val adsUrl: String?
    val isPlayingAd: Boolean
    val isCurrentWindowLive: Boolean

    val bufferedPosition: Long
}
