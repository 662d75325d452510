/*
 * Wraps one SimpleExoPlayer behind IPlayer and drives it from an entry map. open resets the cached
 * URL, reads src, ads URL and cookies from the entry, and picks a local source or a remote
 * HLS/DASH/progressive/auto source. A remote source can carry Widevine or PlayReady DRM. open then
 * merges side-loaded subtitles, adds cue points and prepares the player. Field initialisers build
 * the bandwidth meter, track selector and media session before the init block creates the player,
 * which binds to all three. attach/detach swap the view and event listener, and the now-playing
 * notification with PlayerService runs only while enabled and a media session exists.
 */
package com.calletro.quickbrickplayerplugin

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.ViewGroup
import app.plugin.core.cuepoints.CuePointsHelper
import app.plugin.core.getMap
import app.plugin.core.getString
import app.plugin.core.helpers.MediaTypeHelper
import app.plugin.core.helpers.PlayerUtils
import app.plugin.core.offline.LocalMediaSources
import com.calletro.quickbrickplayerplugin.helper.EntryHelpers
import com.calletro.quickbrickplayerplugin.helper.NotificationMediaControlsHelper
import com.calletro.util.APLogger
import com.calletro.util.OSUtil
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.video.VideoListener
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import java.util.UUID

/**
 * Besides IPlayer, it registers itself as the player's VideoListener to forward size changes to
 * the attached listener, and passes itself to the notification helper as the IEntryProvider.
 */
class PlayerExo(
    private val context: Context
) : IPlayer,
    VideoListener,
    NotificationMediaControlsHelper.IEntryProvider {

    //=========================================================================================
    // Static
    //=========================================================================================

    companion object {
        const val TAG = "PlayerExo"

        /**
         * Returns null below API 21, which disables the session connector in createPlayer and the
         * now-playing notification in startNowPlaying. Otherwise the session is active at once,
         * handles media buttons and transport controls, and starts with play, pause, toggle,
         * previous, seek, rewind and fast-forward actions.
         */
        fun createMediaSession(context: Context): MediaSessionCompat? {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return null
            }
            val stateBuilder = PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY or
                        PlaybackStateCompat.ACTION_PAUSE or
                        PlaybackStateCompat.ACTION_PLAY_PAUSE or
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                        PlaybackStateCompat.ACTION_SEEK_TO or
                        PlaybackStateCompat.ACTION_REWIND or
                        PlaybackStateCompat.ACTION_FAST_FORWARD
                )

            val mediaSession = MediaSessionCompat(
                context,
                "MediaSession"
            )
            mediaSession.apply {
                setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or
                        MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
                setMediaButtonReceiver(null)
                setPlaybackState(stateBuilder.build())
                isActive = true
            }
            return mediaSession
        }
    }

    /**
     * Stateless listener that lets trackSelector.init run before the player exists; its callback
     * does nothing.
     */
    private object EmptyListener : TrackSelector.InvalidationListener {
        override fun onTrackSelectionsInvalidated() {}
    }

    //=========================================================================================
    // IPlayer Impl
    //=========================================================================================

    override var entry: Map<String, Any>? = null
    /**
     * Written only by loadSourceFromEntry, so callers can read it but not change it.
     */
    override var adsUrl: String? = null
        private set
    /**
     * Set by attach and cleared by detach; it is registered as player listener and text output and
     * also receives forwarded video size changes.
     */
    private var eventListener: IPlayer.CombinedEventListener? = null

    //=========================================================================================
    // Private
    //=========================================================================================

    override var mediaSource: MediaSource? = null
        /**
         * Holds the source as given to prepareSource, before subtitles and cue points are merged
         * in.
         */
        private set
    /**
     * A single meter shared by the track selector and by every HTTP data source factory that
     * makeHttpDataSourceFactory builds.
     */
    private val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
    /**
     * Assigned in the init block, which runs after the trackSelector and mediaSession initialisers
     * because Kotlin runs initialisers in declaration order; createPlayer reads both.
     */
    private val player: SimpleExoPlayer
    private var playerView: PlayerView? = null
    /**
     * Taken from the last successful loadSourceFromEntry and turned into a Cookie header by
     * makeHttpDataSourceFactory.
     */
    private var cookies: Map<String, String>? = null
    override val isPlaying: Boolean
        get() = player.isPlaying
    override val isPlayingAd: Boolean
        get() = player.isPlayingAd

    //=========================================================================================
    // Init
    //=========================================================================================

    private var srcUrl: String? = null

    override val trackSelector: DefaultTrackSelector = DefaultTrackSelector(context).apply {
        // Initialize the selector with a no-op invalidation listener and the bandwidth meter
        // The bandwidth meter must be built before this point, which its declaration order
        // ensures.
        init(EmptyListener, bandwidthMeter)

        // The one preferred locale seeds both audio and text preferences; setAudioLanguage,
        // setSubtitlesLanguage and selectBestSubtitles later replace them.
        val language = PlayerUtils.getPreferredLocale()
        val newParameters = DefaultTrackSelector.ParametersBuilder(context)
            .setPreferredTextLanguage(language)
            .setPreferredAudioLanguage(language)
            .build()
        setParameters(newParameters)
    }

    //=========================================================================================
    // Media Session
    //=========================================================================================

    override var mediaSession: MediaSessionCompat? = createMediaSession(context)
        /**
         * Created during construction, before init calls createPlayer, so the session connector
         * can be attached; stays null below Lollipop.
         */
        private set

    /**
     * Must stay below the trackSelector and mediaSession declarations, or createPlayer would read
     * them before they are set.
     */
    init {
        player = createPlayer()
    }

    /**
     * Calling detach first unbinds any previous view and listener, so repeated attach calls never
     * leave a listener registered twice.
     */
    override fun attach(
        view: PlayerView,
        listener: IPlayer.CombinedEventListener
    ) {
        detach()
        this.playerView = view
        this.eventListener = listener
        addListeners()
    }

    /**
     * On any failure this only logs and returns, which leaves srcUrl as open cleared it (null) and
     * adsUrl and cookies at the values from the previous successful load.
     */
    private fun loadSourceFromEntry() {
        val entry = this.entry

        if (entry == null) {
            APLogger.error(TAG, "null entry passed to the player")
            return
        }

        val extensionsMap = getMap(entry, "content")
        if (extensionsMap == null) {
            APLogger.error(TAG, "null entry content passed to the player")
            return
        }

        // For example, an entry {"content": {"src": X}} caches X as srcUrl; a missing or empty src
        // stops here before ads URL and cookies are touched.
        val src = getString(extensionsMap, "src")
        if (src == null || src.isEmpty()) {
            APLogger.error(TAG, "null or empty scr url passed to the player")
            return
        }

        // Cache source url
        srcUrl = src

        // Cache ads url of the entry
        adsUrl = EntryHelpers.getVideoAdsAsString(entry)

        // Cookies sent by the http data source factory
        cookies = EntryHelpers.getCookies(entry)
    }

    /**
     * removeListeners must run before the fields are nulled, because it needs the current listener
     * and view to unregister them.
     */
    override fun detach() {
        removeListeners()
        this.playerView = null
        this.eventListener = null
    }

    /**
     * Remembers the request even when no notification can start yet, so a later open, through
     * startNowPlaying, can start it.
     */
    private var nowPlayingEnabled: Boolean = false
    private var notificationManager: PlayerNotificationManager? = null

    /**
     * Enabling is a no-op while a manager exists. Disabling unhooks the player from the
     * notification, cancels it, drops the manager and stops PlayerService. When nothing was
     * started, calling it only records the flag.
     */
    override fun enableNowPlaying(enabled: Boolean) {
        nowPlayingEnabled = enabled
        if (enabled) {
            if (notificationManager != null) return
            startNowPlaying()
        } else {
            if (notificationManager == null) return
            notificationManager?.setPlayer(null)
            NotificationMediaControlsHelper.cancelNotification()
            notificationManager = null
            context.stopService(Intent(context.applicationContext, PlayerService::class.java))
        }
    }

    /**
     * Returns early when a notification already exists or now-playing is disabled, so open can
     * call it on every entry without duplicating the notification or service.
     */
    fun startNowPlaying() {
        if (notificationManager != null) return
        if (!nowPlayingEnabled) return

        // Without a media session, for example below Lollipop, no notification or service is
        // started.
        val mSession = mediaSession ?: return

        val serviceIntent = Intent(
            context.applicationContext,
            PlayerService::class.java
        )

        // Tears down when the user dismissed the notification.
        val notificationListener = object : PlayerNotificationManager.NotificationListener {


            // Only a user dismissal stops playback and the service; other cancellations leave them
            // as they are.
            override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
                if (dismissedByUser) {
                    stop()
                    // Clearing the reference lets a later open or enableNowPlaying(true) build a
                    // fresh notification.
                    notificationManager = null
                    context.stopService(serviceIntent)
                }
            }
        }

        // The service is started before the notification manager is created and bound to the
        // player.
        context.startService(serviceIntent)

        val mNotificationManager =
            NotificationMediaControlsHelper.createPlayerNotificationManager(
                this,
                context,
                mSession,
                notificationListener
            )
        mNotificationManager.setPlayer(player)
        notificationManager = mNotificationManager
    }

    //=========================================================================================
    // Player Impl
    //=========================================================================================

    override val playerImpl: Any
        get() = player

    /**
     * Steps run in this order: store the entry, load its URL, ads URL and cookies, choose a local
     * or remote source, prepare it, then start the notification if enabled.
     */
    override fun open(entry: Map<String, Any>) {

        this.entry = entry

        // Cleared first so a failed load for this entry cannot reuse the previous entry's URL;
        // open then returns without touching the player.
        srcUrl = null
        loadSourceFromEntry()

        // Reads the srcUrl set by loadSourceFromEntry for this entry; nothing is opened without one.
        val uri = Uri.parse(srcUrl ?: return)

        // Local lookup tries the entry id first, for example id 42 looks up "42", then the parsed
        // URI. A local match is prepared as is, and the entry's DRM map is not consulted.
        var localMediaSource: MediaSource? = entry["id"]?.toString()?.let { LocalMediaSources.findById(it) }
        if (localMediaSource == null) {
            localMediaSource = LocalMediaSources.findByUri(uri)
        }

        // Built after loadSourceFromEntry so its Cookie header reflects this entry's cookies.
        val httpDataSourceFactory: HttpDataSource.Factory = makeHttpDataSourceFactory()

        if (localMediaSource != null) {
            prepareSource(localMediaSource, httpDataSourceFactory)
        } else {
            val drmMap = EntryHelpers.getDrm(entry)
            // A missing or empty DRM map builds the source without a session manager.
            val remoteMediaSource: MediaSource = if (drmMap == null || drmMap.isEmpty()) {
                createMediaSource(uri, httpDataSourceFactory, null)
            } else {
                val drmSessionManager = createDrmSessionManager(drmMap, httpDataSourceFactory)
                createMediaSource(uri, httpDataSourceFactory, drmSessionManager)
            }
            prepareSource(remoteMediaSource, httpDataSourceFactory)
        }

        // Does nothing unless now-playing is enabled and no notification exists yet.
        startNowPlaying()
    }

    override fun play() {
        player.setPlayWhenReady(true)
    }

    override fun pause() {
        player.setPlayWhenReady(false)
    }

    /**
     * Clamped to duration; for example, position 50000, amount 15000 and duration 60000 seek to
     * 60000.
     */
    override fun ff(amount: Long) {
        val position = player.currentPosition + amount
        val maxPosition = player.duration
        player.seekTo(Math.min(position, maxPosition))
    }

    /**
     * Floored at zero; for example, position 5000 rewound by 10000 seeks to 0.
     */
    override fun rw(amount: Long) {
        val position: Long = player.currentPosition
        val newPosition = Math.max(position - amount, 0L)
        player.seekTo(newPosition)
    }

    override val duration: Long
        get() = player.duration

    override val currentPosition: Long
        get() = player.currentPosition

    override val bufferedPosition: Long
        get() = player.bufferedPosition

    override fun seekTo(positionMs: Long) {
        player.seekTo(positionMs)
    }

    /**
     * The notification is detached from the player before the player is released. The media
     * session is released last, after the player no longer drives it.
     */
    override fun release() {
        NotificationMediaControlsHelper.cancelNotification()
        notificationManager?.setPlayer(null)
        notificationManager = null
        context.stopService(Intent(context.applicationContext, PlayerService::class.java))
        player.release()
        mediaSession?.release()
    }

    /**
     * Keeps the media prepared and only pauses, rewinds to 0 and cancels the notification.
     * notificationManager is kept, so startNowPlaying will not rebuild it.
     */
    override fun stop() {
        player.setPlayWhenReady(false)
        player.seekTo(0L)
        NotificationMediaControlsHelper.cancelNotification()
    }

    /**
     * The setter routes through play and pause, so both paths change the same player flag.
     */
    override var playWhenReady: Boolean
        get() = player.getPlayWhenReady()
        set(value) {
            if (value) play()
            else pause()
        }

    /**
     * Reports true for the whole duration of an ad, whether or not the content window is live.
     */
    override val isCurrentWindowLive: Boolean
        get() = player.isPlayingAd() || player.isCurrentWindowLive

    /**
     * Changes speed only; for example, 1.5 plays at one and a half times, with the pitch left at
     * the constructor default.
     */
    override fun setVideoRate(rate: Float) {
        player.setPlaybackParameters(PlaybackParameters(rate))
    }

    /**
     * A null language is ignored here, while setSubtitlesLanguage passes null through. Clearing
     * overrides lets the new preference win over any manual track selection.
     */
    override fun setAudioLanguage(language: String?) {
        language?.let {
            val params = trackSelector
                .buildUponParameters()
                .setPreferredAudioLanguage(it)
                .clearSelectionOverrides()
                .build()

            trackSelector.setParameters(params)
        }
    }

    /**
     * Null is passed to setPreferredTextLanguage, clearing the text preference rather than being
     * skipped.
     */
    override fun setSubtitlesLanguage(language: String?) {
        val params = trackSelector
            .buildUponParameters()
            .setPreferredTextLanguage(language)
            .clearSelectionOverrides()
            .build()

        trackSelector.setParameters(params)
    }

    /**
     * Disables or re-enables every text renderer and drops its overrides. With no mapped track
     * info, for example before preparation, the parameters are applied unchanged. When enabling,
     * selectBestSubtitles then picks a language.
     */
    override fun enableSubtitles(enabled: Boolean) {
        val parametersBuilder = trackSelector
            .buildUponParameters()
        trackSelector.getCurrentMappedTrackInfo()?.let {
            PlayerUtils.getRenderersOfType(it, C.TRACK_TYPE_TEXT).forEach { rendererIndex ->
                parametersBuilder.clearSelectionOverrides(rendererIndex)
                parametersBuilder.setRendererDisabled(rendererIndex, !enabled)
            }
        }
        trackSelector.setParameters(parametersBuilder.build())
        if (enabled) {
            selectBestSubtitles()
        }
    }

    /**
     * Scans text renderers in renderer, group and format order. The first forced or default
     * flagged format returns at once, leaving the selection as it is. Non-empty languages are
     * collected in scan order.
     */
    override fun selectBestSubtitles() {
        val availableLanguages = ArrayList<String>()
        trackSelector.getCurrentMappedTrackInfo()?.let { mappedTrackInfo ->
            val textRenderers = PlayerUtils.getRenderersOfType(mappedTrackInfo, C.TRACK_TYPE_TEXT)
            textRenderers.forEach { rendererIndex ->
                val rendererGroups: TrackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex)
                for (groupIndex in 0 until rendererGroups.length) {
                    val group: TrackGroup = rendererGroups.get(groupIndex)
                    for (formatIndex in 0 until group.length) {
                        val format = group.getFormat(formatIndex)
                        // A forced or default track exists, keep the current selection
                        if ((format.selectionFlags and C.SELECTION_FLAG_FORCED) != 0 || (format.selectionFlags and C.SELECTION_FLAG_DEFAULT) != 0) {
                            return
                        }
                        val language = format.language
                        if (!language.isNullOrEmpty()) {
                            availableLanguages.add(language)
                        }
                    }
                }
            }
        }

        // With no language-tagged text tracks, text tracks of undetermined language become
        // eligible instead.
        if (availableLanguages.isEmpty()) {
            val parameters = trackSelector
                .buildUponParameters()
                .setSelectUndeterminedTextLanguage(true)
                .build()
            trackSelector.setParameters(parameters)
        } else {
            val preferredLanguage = PlayerUtils.getPreferredLocale()
            // Compares exact values or the first two letters, ignoring case. For example, locale
            // "en-US" against ["fr","en"] picks "en" through regionMatches. A one-letter entry
            // never matches, because the two-character region runs past its end.
            if (preferredLanguage.length > 1) {
                // Exact match or same two-letter language prefix
                val matchingLanguage = availableLanguages.find {
                    it == preferredLanguage || preferredLanguage.regionMatches(0, it, 0, 2, true)
                }
                if (!matchingLanguage.isNullOrEmpty()) {
                    setSubtitlesLanguage(matchingLanguage)
                    return
                }
            }
            // Falls back to the first language found in scan order when nothing matches the
            // locale.
            setSubtitlesLanguage(availableLanguages[0])
        }
    }

    override val videoFormat: Format?
        get() = player.videoFormat

    //=========================================================================================
    // Private
    //=========================================================================================

    private fun makeHttpDataSourceFactory(): HttpDataSource.Factory {

        // Uses the application name as user agent and reports transfer statistics to the shared
        // bandwidth meter.
        val factory: HttpDataSource.Factory = DefaultHttpDataSourceFactory(
            OSUtil.getApplicationName(), bandwidthMeter
        )

        // For example, {"a":"1","b":"2"} becomes "a=1; b=2". As a default request property, it is
        // sent on every request from this factory, including DRM license and subtitle requests
        // that use it.
        cookies?.let { cookies ->
            val cookieValue = cookies.entries.joinToString("; ") { it.key + "=" + it.value }
            factory.getDefaultRequestProperties().set("Cookie", cookieValue)
        }

        return factory
    }

    /**
     * Runs from the init block, so trackSelector and mediaSession are already set.
     */
    private fun createPlayer(): SimpleExoPlayer {

        val renderersFactory = DefaultRenderersFactory(context)

        val builder = SimpleExoPlayer.Builder(context, renderersFactory)
        builder.setTrackSelector(trackSelector)
        val player = builder.build()

        if (mediaSession != null) {
            val connector = MediaSessionConnector(mediaSession!!)
            connector.setPlayer(player)
            // The metadata is built from whichever entry is current when the connector asks, so it
            // follows each open.
            connector.setMediaMetadataProvider(object : MediaSessionConnector.MediaMetadataProvider {

                override fun getMetadata(player: Player): MediaMetadataCompat {
                    return with(EntryHelpers) { entry.toMediaMetadata() }
                }
            })
        }

        val audioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.CONTENT_TYPE_MOVIE)
            .build()

        // Passing true makes the player handle audio focus itself for these media attributes.
        player.setAudioAttributes(audioAttributes, true)
        player.addVideoListener(this)
        // Set once at creation, so each prepared source starts on its own until pause or stop
        // clears the flag.
        player.setPlayWhenReady(true)
        return player
    }

    /**
     * The same event listener serves as both player listener and text output; the view is bound
     * last.
     */
    private fun addListeners() {
        eventListener?.let { player.addListener(it) }
        eventListener?.let { player.getTextComponent()?.addTextOutput(it) }
        playerView?.setPlayer(player)
    }

    private fun removeListeners() {
        eventListener?.let { player.removeListener(it) }
        eventListener?.let { player.getTextComponent()?.removeTextOutput(it) }
        playerView?.setPlayer(null)
    }

    /**
     * Dropped when no listener is attached.
     */
    override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
        eventListener?.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio)
    }

    /**
     * Requires a non-null entry, which open always sets first. The base source is stored, wrapped
     * with subtitles, then with cue points. The cue points get the view's parent as container when
     * it is a ViewGroup, and null without a view.
     */
    private fun prepareSource(mediaSource: MediaSource, httpDataSourceFactory: HttpDataSource.Factory) {

        this.mediaSource = mediaSource

        val mediaSourceWithSubs = mergeSubtitleSources(mediaSource, httpDataSourceFactory)

        val playerMediaSource = CuePointsHelper.addCuePoints(
            mediaSourceWithSubs,
            entry!!,
            player,
            playerView?.parent as? ViewGroup
        )

        player.setMediaSource(playerMediaSource)
        player.prepare()
    }

    //=========================================================================================
    // DRM
    //=========================================================================================

    private fun createDrmSessionManager(
        drmMap: HashMap<String, *>,
        httpDataSourceFactory: HttpDataSource.Factory
    ): DefaultDrmSessionManager? {

        // Widevine is checked before PlayReady, so an entry listing both uses Widevine only.
        if (drmMap.containsKey("widevine")) {
            val uuid = C.WIDEVINE_UUID
            val keyModuleData = getMap(drmMap, "widevine")!!
            val drmSessionManager: DefaultDrmSessionManager? = createDrmManagerFor(
                uuid = uuid,
                keyModuleData = keyModuleData,
                httpDataSourceFactory = httpDataSourceFactory
            )
            return drmSessionManager
        }

        if (drmMap.containsKey("playready")) {
            val uuid = C.PLAYREADY_UUID
            val keyModuleData = getMap(drmMap, "playready")!!
            val drmSessionManager: DefaultDrmSessionManager? = createDrmManagerFor(
                uuid = uuid,
                keyModuleData = keyModuleData,
                httpDataSourceFactory = httpDataSourceFactory
            )
            return drmSessionManager
        }

        return null
    }

    private fun createDrmManagerFor(
        uuid: UUID,
        keyModuleData: Map<String, Any?>?,
        httpDataSourceFactory: HttpDataSource.Factory
    ): DefaultDrmSessionManager? {
        // A missing license_url yields null, and createMediaSource then builds the source without
        // a DRM session manager.
        val ksmServerURL = keyModuleData?.get("license_url")?.toString()
        if (ksmServerURL == null) {
            APLogger.error(TAG, "Missing ksm_server_url key")
            return null
        }
        val drmCallback = HttpMediaDrmCallback(
            ksmServerURL,
            httpDataSourceFactory
        )

        // No optional key request parameters are sent, and multi-session is enabled.
        val defaultDrmSessionManager = DefaultDrmSessionManager(
            uuid,
            FrameworkMediaDrm.newInstance(uuid),
            drmCallback,
            null, true
        )

        return defaultDrmSessionManager
    }

    private fun createMediaSource(
        uri: Uri,
        httpDataSourceFactory: HttpDataSource.Factory,
        drmSessionManager: DefaultDrmSessionManager?
    ): MediaSource {

        // The mime type is read from the entry's "type" field when it is a String. The checks run
        // in order HLS, DASH, progressive, and anything unmatched falls to AutoStreamFactory.
        val mimeType = this.entry?.get("type") as? String
        val url = uri.toString()

        val factory: MediaSourceFactory = when {
            MediaTypeHelper.isHls(url, mimeType) -> HlsMediaSource.Factory(httpDataSourceFactory)
            MediaTypeHelper.isDash(url, mimeType) -> DashMediaSource.Factory(httpDataSourceFactory)
            MediaTypeHelper.isProgressive(uri, mimeType) -> ProgressiveMediaSource.Factory(httpDataSourceFactory)
            else -> AutoStreamFactory(httpDataSourceFactory)
        }

        // Receives null when the entry has no DRM or license URL.
        factory.setDrmSessionManager(drmSessionManager)

        val mediaSource: MediaSource = factory.createMediaSource(MediaItem.fromUri(uri))

        return mediaSource
    }

    /**
     * Subtitle items that createSubtitleSource cannot turn into a source are skipped. If none
     * remain, the main source is returned unchanged; otherwise it is merged first, followed by the
     * subtitle sources.
     */
    private fun mergeSubtitleSources(
        mediaSource: MediaSource,
        httpDataSourceFactory: HttpDataSource.Factory
    ): MediaSource {

        val textTracks = EntryHelpers.getTextTracks(entry!!)
        if (textTracks == null || textTracks.isEmpty()) {
            return mediaSource
        }

        val sourceList = ArrayList<MediaSource>()
        for (item in textTracks) {
            val subtitleSource = PlayerUtils.createSubtitleSource(item, httpDataSourceFactory)
            if (subtitleSource != null) {
                sourceList.add(subtitleSource)
            }
        }

        val subtitleSources = sourceList.toList()

        if (subtitleSources.isEmpty()) {
            return mediaSource
        }

        val allSources = ArrayList<MediaSource>()
        allSources.add(mediaSource)
        allSources.addAll(subtitleSources)

        return MergingMediaSource(*allSources.toTypedArray())
    }
}
