package com.calletro.quickbrickplayerplugin.react.mobile

import android.content.Context
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import com.calletro.plugin_manager.dependencyplugin.playerplugin.PlayerDependencyPluginManager
import com.calletro.plugin_manager.dependencyplugin.playerplugin.PlayerSenderPlugin
import com.calletro.quickbrickplayerplugin.IPlayer
import com.calletro.quickbrickplayerplugin.PlayerExo
import com.calletro.quickbrickplayerplugin.quickbrickInterface.QuickBrickPlayer
import com.calletro.util.APLogger
import com.calletro.util.OSUtil
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.ui.PlayerView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

import java.util.concurrent.TimeUnit

import plugin.player.core.PlayerHolder
import plugin.player.core.R
import plugin.player.core.events.EventBuilder
import plugin.player.core.tracks.TrackListHelper

/**
 *  React Native implementation of the players. This extends FrameLayout and passes through all
 *  the methods required to control the players.
 *
 * @property inline Whether the player is shown inline rather than in full screen.
 * @property senderAdapter Adapter handed to the dependency plugins.
 */
class QuickBrickDefaultPlayerView(context: Context) :
    FrameLayout(context),
    Player.EventListener,
    IPlayer.CombinedEventListener,
    QuickBrickPlayer,
    KeyEvent.Callback,
    Observer<IPlayer?> {
    private var inline: Boolean = true

    private var senderAdapter: SenderPluginAdapter? = null

    lateinit var view: View

    private lateinit var playerView: PlayerView

    var progressSubscription: Disposable? = null

    private var player: IPlayer? = null

    var entry: Map<String, Any>? = null

    companion object {
        var TAG = QuickBrickDefaultPlayerView::class.java.simpleName
    }

    /**
     * Shared holder of the player instance. It is retained while this view exists and released
     * when the view is detached.
     */
    private lateinit var playerHolder: PlayerHolder

    init {
        val inflater = OSUtil.getLayoutInflater(context);
        view = inflater.inflate(R.layout.mobile_video_view, null)
        playerView = view.findViewById<PlayerView>(R.id.video_view)!!
        playerHolder = PlayerHolder.getInstance()
        holdPlayer()
        player = playerHolder.getPlayerData().value

        updateSystemUiVisibility()
    }

    /**
     * Adds the inflated view and takes a reference on the shared player, making one if there is none.
     */
    private fun holdPlayer() {
        addView(view)
        // The holder keeps one player across views, so a new PlayerExo is built only when none
        // exists yet; the application context keeps it from holding this view's activity.
        if (playerHolder.getPlayerData().value == null) {
            playerHolder.getPlayerData().value = PlayerExo(context.applicationContext)
        }
        // Paired with release() in onDetachedFromWindow.
        playerHolder.retain()
    }

    /**
     * @returns The active player instance.
     */
    fun getPlayer(): IPlayer? {
        return player
    }

    /**
     * Called when the shared player instance changes.
     *
     * @param newPlayer The new player.
     */
    override fun onChanged(newPlayer: IPlayer?) {
        player = newPlayer
        clearSenderAdapter()
        if (newPlayer == null) {
            onEnd()
        } else {
            newPlayer?.attach(playerView, this)
            if (player?.isPlaying==true) {
                // When the new player is already playing, its own entry replaces the stored one,
                // so the item in progress continues instead of being reopened.
                entry=player?.entry!! as Map<String, Any>
                sendTrackInfo(player!!, player!!.playWhenReady)
                PlayerDependencyPluginManager.playerDidCreate(getOrCreateSenderAdapter(player!!))
                return
            }
            // No stored item and nothing playing: the player stays attached but idle until
            // setPlayableItem is called.
            if (entry == null) {
                return
            }
            // Reopens only when the stored item differs by "id"; a matching id just reports the
            // tracks. Both branches notify the plugins that a player was created.
            if (entry?.get("id")!=player?.entry?.get("id")) {
                player?.open(entry!!)
                PlayerDependencyPluginManager.playerDidCreate(getOrCreateSenderAdapter(player!!))
            } else {
                sendTrackInfo(player!!, player!!.playWhenReady)
                PlayerDependencyPluginManager.playerDidCreate(getOrCreateSenderAdapter(player!!))
            }
        }
    }

    fun setPlayer(player: IPlayer?) {
        this.player = player
    }

    fun setVideoRate(rate: Float) {
        this.player?.setVideoRate(rate)
        onPlaybackRateChange(rate)
    }

    override fun setPlayerState(state: String?) {
        // Do nothing
    }

    override fun getPlayerView(): View = this

    /**
     * Stores the item to play and opens it, unless the same item is already playing.
     */
    override fun setPlayableItem(source: ReadableMap) {
        val map = source.toHashMap()
        entry = map
        // The entry is stored even when empty, so a later player change in a(newPlayer) still sees
        // it; only opening is skipped.
        if (!map.isNullOrEmpty()) {
            val pl = player
            if (pl != null) {
                // The same id is skipped only while playing; a paused or ended player with the
                // same id is opened again.
                if (pl.isPlaying) {
                    if (pl.entry?.get("id") == entry!!["id"]) {
                        updateSystemUiVisibility()
                        return
                    }
                }
                clearSenderAdapter()
                pl.open(entry!!)
            }
        } else {
            APLogger.error(TAG, "Null or empty entry passed to the player")
        }
        updateSystemUiVisibility()
    }

    /**
     * Pause the player.
     */
    fun pause2() {
        updateSystemUiVisibility()
        player?.pause()
    }

    /**
     * Play the player.
     */
    fun play2() {
        updateSystemUiVisibility()
        player?.play()
    }

    /**
     * Seek to the given time.
     */
    fun seekTo2(pos: Long) {
        // The position is read before seekTo, so the reported start is the old position.
        val start = player?.currentPosition?.toDouble()
        player?.seekTo(pos)
        onSeek(start, pos)
    }

    /**
     * Set the subtitles to the selected language.
     */
    fun setSubtitlesLanguage2(language: String?) {
        player?.setSubtitlesLanguage(language)
    }

    /**
     * Set the active audio language to the selected language.
     */
    fun setAudioLanguage(language: String?) {
        player?.setAudioLanguage(language)
    }

    /**
     * Enable or disable the "now playing" information of the player.
     */
    fun setNowPlaying(enabled: Boolean) {
        if (enabled) {
            player?.enableNowPlaying(true);
        } else {
            player?.enableNowPlaying(false);
        }
    }

    /**
     * Called when the player starts buffering. Sends the buffering event.
     */
    fun onBufferingStarted() {
        sendVideoBufferEvent(true)
    }

    /**
     * Called when the video stream ends. Reports the finished item and a final progress update to
     * the dependency plugins.
     */
    fun onPlayFinished() {
        val pl = player
        if (pl != null) {
            // Plugins decide when to end: the callback pauses and ends playback once they have
            // finished their own handling.
            PlayerDependencyPluginManager.playerDidFinishPlayItem(
                getOrCreateSenderAdapter(pl),
                {
                    pl.pause()
                    onEnd()
                }
            )
            // A final update with position equal to duration, so plugins see the item as complete.
            PlayerDependencyPluginManager.playerProgressUpdate(getOrCreateSenderAdapter(pl), pl.duration, pl.duration)
        }
    }

    /**
     * Called when the player goes idle. Like [onPlayFinished], this triggers the events relevant
     * to stopping video.
     */
    fun onPlaybackStopped() {
        // Idle is reported as buffering, then stalled, then paused, in that order.
        sendVideoBufferEvent(true)
        onPlaybackStalled()
        onPause()
    }

    /**
     * An observable that emits the current position on a one-second schedule while the player is
     * playing.
     */
    fun progressTicks(): Observable<Long?> = Observable.interval(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
        .filter(object : Predicate<Long> {
            override fun test(it: Long): Boolean {
                return getPlayer()?.isPlaying == true
            }
        })
        .map(object : Function<Long, Long?> {
            override fun apply(it: Long): Long? {
                return getPlayer()?.currentPosition
            }
        })

    /**
     * Apply OS-specific visibility flags to the system user interface in order to present the video
     * in a normal or fullscreen visible state.
     */
    fun updateSystemUiVisibility() {
        if (inline) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The cast assumes the view is always created by React Native with a
                // ThemedReactContext; any other context throws.
                val w: Window? = (context as ThemedReactContext).currentActivity?.window
                if (w != null) {
                    val attrs = w.getAttributes()
                    if (attrs != null) {
                        attrs.layoutInDisplayCutoutMode =
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                        w.setAttributes(attrs)
                    }
                }
            }
            // Inline clears every flag, restoring the status and navigation bars.
            systemUiVisibility = 0
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val w: Window? = (context as ThemedReactContext).currentActivity?.window
                if (w != null) {
                    val attrs = w.getAttributes()
                    if (attrs != null) {
                        attrs.layoutInDisplayCutoutMode =
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                        w.setAttributes(attrs)
                    }
                }
            }
            // Immersive sticky keeps the bars hidden; a swipe shows them only briefly.
            systemUiVisibility =
                (
                        View.SYSTEM_UI_FLAG_LOW_PROFILE
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        )
        }
    }

    /**
     * Checks the input flag of the current platform and passes the key event on to the parent.
     *
     * @param info The event object passed by the system.
     * @return Result of the parent method.
     */
    override fun dispatchKeyEvent(info: KeyEvent): Boolean {
        // Both checks return true and their results are unused; the event always goes to the
        // parent.
        if (OSUtil.isTv())
            isTvInputEnabled()
        else {
            isPhoneInputEnabled()
        }
        return super.dispatchKeyEvent(info);
    }

    /**
     * Fits the video inside of the current view.
     */
    fun fitVideoToView() {
        val videoFormat = player?.videoFormat
        if (videoFormat != null) {
            // Width and height are the view's own size, independent of its position in the parent.
            val viewWidth: Int = getWidth()
            val viewHeight: Int = getHeight()
            val videoWidth: Int = videoFormat.width
            val videoHeight: Int = videoFormat.height

            // Wider view than video: fit by height and centre horizontally. Example: view
            // 1920x1080 and video 1440x1080 give width 1440 and left offset 240.
            if (viewWidth.toFloat() / viewHeight > videoWidth.toFloat() / videoHeight && videoWidth > 0 && videoHeight > 0) {
                // Integer arithmetic truncates, so the scaled size can be a pixel short.
                val scaledWidth = videoWidth * viewHeight / videoHeight
                val left = (viewWidth - scaledWidth) / 2

                playerView.videoSurfaceView?.layout(left, 0, left + scaledWidth, viewHeight)
                playerView.subtitleView?.layout(left, 0, left + scaledWidth, viewHeight)
            } else {
                // Taller or equal view: fit by width and centre vertically. This branch also
                // covers a zero-sized video, which divides by zero when the width is 0.
                val scaledHeight = videoFormat.height * viewWidth / videoFormat.width
                val top = (viewHeight - scaledHeight) / 2
                playerView.videoSurfaceView?.layout(0, top, viewWidth, top + scaledHeight)
                playerView.subtitleView?.layout(0, top, viewWidth, top + scaledHeight)
            }
        }
    }

    /**
     * Whether input is enabled on phones.
     */
    fun isPhoneInputEnabled(): Boolean  = true
    /**
     * Whether input is enabled on TV.
     */
    fun isTvInputEnabled(): Boolean = true

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Layout passes can reset the surface size, so the video is refitted after every layout.
        updateSystemUiVisibility()
        fitVideoToView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // After a detach the view and the player are held again, as in init.
        if (view.parent == null) holdPlayer()
        // Registers this view with the holder for the lifecycle of the current activity, which
        // must be a LifecycleOwner.
        playerHolder.getPlayerData().observe((context as ThemedReactContext).currentActivity as LifecycleOwner, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Skipped if the player was already cleared, for example by an earlier detach or a null
        // player change, or if it has no item for the adapter.
        player?.takeIf { senderAdapter != null || (it.mediaSource != null && it.playerImpl != null && it.entry != null) }
            ?.let { PlayerDependencyPluginManager.playerDidDismiss(getOrCreateSenderAdapter(it)) }
        // The adapter holds this player's entry and media source, so it is dropped before the next
        // attach builds a new one.
        clearSenderAdapter()
        progressSubscription?.dispose();
        player?.detach();

        // Unregisters before release so the holder no longer calls this view; player is nulled
        // last so the steps above can still use it.
        playerHolder.getPlayerData().removeObserver(this)
        playerHolder.release()
        removeAllViews()
        player = null
    }

    fun setSource(source: ReadableMap) {
        TODO("Not implemented")
    }


    override fun setInline(inline: Boolean) {
        this.inline = inline;
    }

    fun setSubtitleVisibility(visible: Boolean) {
        playerView.subtitleView?.setVisibility(if (visible) VISIBLE else INVISIBLE)
    }

    fun clearSenderAdapter() {
        this.senderAdapter = null;
    }

   inner class SenderPluginAdapter(
        override var senderView: View,
        override var senderMediaSource: Any,
        override var senderAdsUrl: String,
        override var entry: Map<String, Any>,
        override var pluginPlayerContainer: Any?,
        override var playerObject: Any
    ) : PlayerSenderPlugin {

        override fun playbackPosition(): Long {
            return getPlayer()?.currentPosition ?: 0
        }

        override fun pluggablePlayerResume() {
            getPlayer()?.play()
        }

        override fun pluggablePlayerPause() {
            getPlayer()?.pause()
        }

        override fun playbackDuration(): Long {
            return getPlayer()?.duration ?: 0
        }
    }

    /**
     * Returns the sender adapter, creating it first if there is none.
     *
     * @param player The player used by the adapter
     * @return The adapter
     */
    fun getOrCreateSenderAdapter(player: IPlayer): SenderPluginAdapter {
        // Created once per player and item; later calls return it until the adapter is cleared.
        // Throws if that player has no media source or player implementation.
        if (senderAdapter == null) {
            senderAdapter = SenderPluginAdapter(
                view,
                player.mediaSource!!,
                player.adsUrl ?: "",
                player.entry as Map<String, Any>,
                playerView,
                player.playerImpl!!
            )
        }
        return senderAdapter!!
    }

    // Playing state changed: reports resume or pause according to playWhenReady.
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // Resume or pause follows playWhenReady, not the isPlaying argument, so a buffering stall
        // with playWhenReady set still counts as resumed.
        if (player?.playWhenReady == true) {
            onResume()
        } else {
            onPause()
        }
    }

    // Shuffle mode changed.
    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        APLogger.debug(TAG, "shuffleModeEnabled: $shuffleModeEnabled");
    }

    // Player state changed.
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            // These are the player's state values: 1 idle, 2 buffering, 3 ready, 4 ended; other
            // values are ignored.
            3 -> { // ready
                onPlayerReady(playWhenReady);
            }
            2 -> { // buffering
                onBufferingStarted();
            }
            4 -> { // ended
                onPlayFinished();
            }
            1 -> { // idle
                onPlaybackStopped();
            }
        }
    }

    /**
     * Called when the player is ready. Starts the progress updates for items that are not live,
     * stops them otherwise, and reports the tracks.
     */
    fun onPlayerReady(playWhenReady: Boolean) {
        onReadyForDisplay();
        sendVideoBufferEvent(false);
        if (playWhenReady == true) {
            onResume()
        }

        // Live items get no progress ticks, since their duration is not a fixed end.
        if (player?.isCurrentWindowLive == false) {
            // A new subscription is made only when none exists or the previous one has been
            // disposed, so repeated ready events do not stack timers.
            if (progressSubscription == null || progressSubscription!!.isDisposed) {
                progressSubscription =
                    progressTicks().subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Long?> {
                            override fun accept(t: Long?) {
                                val pl = getPlayer()
                                if (pl != null) {
                                    onProgressChange(
                                        pl.currentPosition,
                                        pl.duration,
                                        pl.bufferedPosition
                                    )
                                    pl.let {
                                        PlayerDependencyPluginManager.playerProgressUpdate(
                                            getOrCreateSenderAdapter(it),
                                            pl.currentPosition,
                                            pl.duration
                                        )
                                    }
                                }
                            }
                        })
            }
        } else {
            progressSubscription?.dispose();
            progressSubscription = null
        }
        player?.let { sendTrackInfo(it, playWhenReady) };
    }

    /**
     * Send a readable array with all the information about the video.
     * @param player: The active player.
     * @param playWhenReady: Whether to report a load event instead of a progress update.
     */
    fun sendTrackInfo(player: IPlayer, playWhenReady: Boolean) {
        val mappedTrackInfo = player.trackSelector.currentMappedTrackInfo;
        if (mappedTrackInfo != null) {
            val textTracks = Arguments.createArray();
            val audio = Arguments.createArray();
            TrackListHelper.fillTracks(mappedTrackInfo, textTracks, audio);
            // The load event is sent only when playWhenReady is set; otherwise a progress update
            // is sent.
            if (playWhenReady) {
                val videoFormat = player.videoFormat;
                onLoad(
                    player.duration.toDouble(),
                    player.currentPosition.toDouble(),
                    videoFormat?.width ?: 0,
                    videoFormat?.height ?: 0,
                    audio,
                    textTracks,
                    player.isCurrentWindowLive
                )
            } else {
                onProgressChange(
                    player.currentPosition,
                    player.duration,
                    player.bufferedPosition
                )
            }
            this.fitVideoToView();
        }
    }

    // Playback parameters changed.
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        APLogger.debug(TAG, "playbackParameters: ${playbackParameters.speed}")
    }

    // Timeline changed.
    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
        APLogger.debug(TAG, "timeline: ${timeline.windowCount}");
    }

    // Repeat mode changed.
    override fun onRepeatModeChanged(repeatMode: Int) {
        APLogger.debug(TAG, "repeatMode: $repeatMode");
    }

    // Position discontinuity.
    override fun onPositionDiscontinuity(reason: Int) {
        APLogger.debug(TAG, "Position discontinuity. Reason: $reason");
    }

    // Player error.
    override fun onPlayerError(error: ExoPlaybackException) {
        APLogger.error(TAG, "onPlayerError error: ${error.localizedMessage}", error);
        // Throws if the error has no message.
        onError(error.localizedMessage!!, error)
    }

    // Tracks changed.
    override fun onTracksChanged(
        trackGroups: TrackGroupArray,
        trackSelections: TrackSelectionArray
    ) {
        APLogger.debug(TAG, "trackGroups: ${trackGroups.length}");
    }

    // Video size changed.
    override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
        this.fitVideoToView()
    }

    // Loading state changed.
    override fun onLoadingChanged(isLoading: Boolean) {
        APLogger.debug(TAG, "isLoading: $isLoading")
    }

    // Intentionally empty.
    override fun onRenderedFirstFrame() {}

    // New subtitle cues: sends their texts to JavaScript.
    override fun onCues(cues: List<Cue>) {
        val payload = Arguments.createArray()
        for (cue: Cue in cues) {
            // Only the cue text is sent, and cues without text are skipped; position and style of
            // the cue are dropped.
            cue.text?.let { payload.pushString(it.toString()) }
        }
        val event = EventBuilder()
        event.put("subtitles", payload)
        sendEvent("eventSubtitles", event.build())
    }

    /**
     * Sends the "onVideoBuffer" event. The buffering flag is not part of the event.
     *
     * @param buffer The new buffer status.
     */
    fun sendVideoBufferEvent(buffer: Boolean) {
        // The buffer flag is not sent, so buffering start and end produce the same event.
        sendEvent("onVideoBuffer", null);
    }
}
