/*
 * Builds MediaSources whose format (HLS, DASH or progressive) is chosen only when the source is
 * prepared, by opening the media URI and reading its Content-Type header or, failing that, the
 * first bytes of the body. Settings given to the setters are stored and copied onto the chosen
 * format factory just before the real source is made. AutoMediaSource wraps that real source:
 * listener changes and releases requested before preparation are queued and replayed, while other
 * calls go straight to it. Each prepare therefore opens the URI once more to detect the format.
 */
package com.calletro.quickbrickplayerplugin

import android.os.Handler

import com.calletro.util.APLogger
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.offline.StreamKey
import com.google.android.exoplayer2.source.MediaPeriod
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.Allocator
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.TransferListener

import java.nio.charset.Charset

class AutoStreamFactory(private val httpDataSourceFactory: HttpDataSource.Factory) :
    MediaSourceFactory {

    companion object {
        private const val TAG = "AutoStreamFactory"
    }

    /**
     * Set on every prepareSource and shared by all sources from this factory, so each prepare
     * overwrites it; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var factory: MediaSourceFactory

    /**
     * These five settings are only recorded here; any that is null is skipped rather than
     * forwarded when prepareSource configures the chosen factory.
     */
    private var userAgent: String? = null
    private var drmSessionManager: DrmSessionManager? = null
    private var drmSessionManagerProvider: DrmSessionManagerProvider? = null
    private var loadErrorHandlingPolicy: LoadErrorHandlingPolicy? = null
    private var drmHttpDataSourceFactory: HttpDataSource.Factory? = null

    override fun createMediaSource(mediaItem: MediaItem): MediaSource {
        // No network work happens here; format detection waits until prepareSource.
        return AutoMediaSource(mediaItem)
    }

    override fun getSupportedTypes(): IntArray {
        // All three types are reported because any of them can be picked at prepare time.
        return intArrayOf(C.TYPE_DASH, C.TYPE_HLS, C.TYPE_OTHER)
    }

    override fun setDrmHttpDataSourceFactory(drmHttpDataSourceFactory: HttpDataSource.Factory?): MediaSourceFactory {
        this.drmHttpDataSourceFactory = drmHttpDataSourceFactory
        return this
    }

    override fun setDrmUserAgent(userAgent: String?): MediaSourceFactory {
        this.userAgent = userAgent
        return this
    }

    override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy?): MediaSourceFactory {
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy
        return this
    }

    override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider?): MediaSourceFactory {
        this.drmSessionManagerProvider = drmSessionManagerProvider
        return this
    }

    override fun setDrmSessionManager(drmSessionManager: DrmSessionManager?): MediaSourceFactory {
        this.drmSessionManager = drmSessionManager
        return this
    }

    @Deprecated("Deprecated in Java")
    override fun setStreamKeys(streamKeys: List<StreamKey>?): MediaSourceFactory = super.setStreamKeys(streamKeys)

    /**
     * Inner so that it can reach the HTTP factory and the stored settings of the enclosing
     * factory.
     */
    private inner class AutoMediaSource(private val mediaItem: MediaItem) : MediaSource {

        // Null until prepareSource builds it; methods below either queue, skip or use !! while it
        // is null.
        private var wrappedSource: MediaSource? = null
        // actions requested before the wrapped source exists, replayed once it is created
        private val pendingActions = mutableListOf<() -> Unit>()

        override fun prepareSource(caller: MediaSource.MediaSourceCaller, mediaTransferListener: TransferListener?) {

            // This data source is opened only to detect the format and is always closed in the
            // finally block.
            val dataSource = httpDataSourceFactory.createDataSource()
            try {
                // A MediaItem without playback properties throws NullPointerException here.
                val playbackProperties = mediaItem.playbackProperties!!
                val uri = playbackProperties.uri
                val spec = DataSpec.Builder().apply {
                    setUri(uri)
                }.build()
                // ExoPlayer's open returns the resolved length, or C.LENGTH_UNSET (-1) when
                // unknown, which peekStreamFormat treats as unknown.
                val length = dataSource.open(spec).toInt()
                // Only the first value under the exact key "Content-Type" is used.
                val contentType = dataSource.responseHeaders["Content-Type"]?.getOrNull(0)
                if (contentType.isNullOrEmpty()) {
                    APLogger.error(TAG, "Could not determine stream format $uri, peeking the stream")
                    factory = peekStreamFormat(length, dataSource)
                } else if (contentType.contains("x-mpegurl")) {
                    factory = HlsMediaSource.Factory(httpDataSourceFactory)
                } else if (contentType.contains("dash+xml")) {
                    factory = DashMediaSource.Factory(httpDataSourceFactory)
                } else {
                    APLogger.error(TAG, "Content-Type $contentType is not explicitly handled, peeking the stream")
                    // For example "video/mp4" is peeked, which ends in the progressive factory
                    // unless an HLS or DASH marker shows up.
                    factory = peekStreamFormat(length, dataSource)
                }
            } finally {
                // Runs after any peek, so peeking reads from the still-open connection, and runs
                // even if open throws.
                dataSource.close()
            }
            // apply preparation steps before creating the source
            factory.apply {
                // Each setter is called only for a non-null stored value.
                userAgent?.let { setDrmUserAgent(it) }
                drmSessionManagerProvider?.let { setDrmSessionManagerProvider(it) }
                drmSessionManager?.let { setDrmSessionManager(it) }
                loadErrorHandlingPolicy?.let { setLoadErrorHandlingPolicy(it) }
                drmHttpDataSourceFactory?.let { setDrmHttpDataSourceFactory(it) }
            }
            wrappedSource = factory.createMediaSource(mediaItem)
            // Queued actions run in their original order before the wrapped source is prepared, so
            // early listeners are attached before preparation starts; clearing stops them running
            // again on a later prepare.
            pendingActions.forEach { it() }
            pendingActions.clear()
            wrappedSource!!.prepareSource(caller, mediaTransferListener)
        }

        // Before preparation the action is queued; afterwards it runs at once.
        private fun runWhenPrepared(action: () -> Unit) {
            if (wrappedSource == null) {
                pendingActions.add(action)
            } else {
                action()
            }
        }

        override fun addDrmEventListener(handler: Handler, eventListener: DrmSessionEventListener) {
            runWhenPrepared { wrappedSource?.addDrmEventListener(handler, eventListener) }
        }

        override fun addEventListener(handler: Handler, eventListener: MediaSourceEventListener) {
            runWhenPrepared { wrappedSource?.addEventListener(handler, eventListener) }
        }

        // Uses the interface defaults rather than the wrapped source.
        override fun getInitialTimeline(): Timeline? = super.getInitialTimeline()

        override fun getMediaItem(): MediaItem = mediaItem

        override fun isSingleWindow(): Boolean = super.isSingleWindow()

        override fun maybeThrowSourceInfoRefreshError() {
            // Does nothing before preparation.
            wrappedSource?.maybeThrowSourceInfoRefreshError()
        }

        override fun releasePeriod(mediaPeriod: MediaPeriod) {
            // Throws NullPointerException if called before prepareSource.
            wrappedSource!!.releasePeriod(mediaPeriod)
        }

        override fun releaseSource(caller: MediaSource.MediaSourceCaller) {
            // A release requested before preparation is queued and runs on the wrapped source just
            // before that source is prepared.
            runWhenPrepared { wrappedSource?.releaseSource(caller) }
        }

        override fun removeDrmEventListener(eventListener: DrmSessionEventListener) {
            runWhenPrepared { wrappedSource?.removeDrmEventListener(eventListener) }
        }

        override fun removeEventListener(eventListener: MediaSourceEventListener) {
            runWhenPrepared { wrappedSource?.removeEventListener(eventListener) }
        }

        override fun enable(caller: MediaSource.MediaSourceCaller) {
            // Before preparation enable and disable do nothing and are not queued.
            wrappedSource?.enable(caller)
        }

        override fun disable(caller: MediaSource.MediaSourceCaller) {
            wrappedSource?.disable(caller)
        }

        override fun createPeriod(
            id: MediaSource.MediaPeriodId,
            allocator: Allocator,
            startPositionUs: Long
        ): MediaPeriod {
            // Throws NullPointerException if called before prepareSource.
            return wrappedSource!!.createPeriod(id, allocator, startPositionUs)
        }

        // Expects an already opened data source and never throws: any failure yields the
        // progressive factory.
        fun peekStreamFormat(length: Int, dataSource: HttpDataSource): MediaSourceFactory {
            return try {
                // Reads at most 256 bytes, e.g. a 100-byte body gives a 100-byte buffer. An
                // unknown (negative) length also reads up to 256 bytes.
                val bytes = ByteArray(if (length < 0) 256 else length.coerceAtMost(256))
                // One read fills the buffer from the start; bytes it leaves unfilled stay zero and
                // the return value is not checked.
                dataSource.read(bytes, 0, bytes.size)
                // Decoded with the platform default charset; both markers checked below are plain
                // ASCII.
                val streamContent = String(bytes, Charset.defaultCharset())

                when {
                    // Case-insensitive, so "#extm3u" also picks HLS.
                    streamContent.contains("#EXTM3U", true) ->
                        // hls
                        HlsMediaSource.Factory(httpDataSourceFactory)
                    // Looks for the opening of a DASH manifest's MPD element, again ignoring case.
                    streamContent.contains("<MPD", true) ->
                        // dash
                        DashMediaSource.Factory(httpDataSourceFactory)
                    else -> {
                        // progressive
                        APLogger.error(TAG, "Could not determine stream format, falling back to ProgressiveMediaSource")
                        ProgressiveMediaSource.Factory(httpDataSourceFactory)
                    }
                }
            } catch (e: Exception) {
                // Any exception from reading or decoding falls back to progressive playback.
                APLogger.error(TAG, "Error while peeking the stream, falling back to ProgressiveMediaSource", e)
                ProgressiveMediaSource.Factory(httpDataSourceFactory)
            }
        }
    }
}
