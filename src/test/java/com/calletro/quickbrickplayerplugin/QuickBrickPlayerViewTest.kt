/*
 * Drives this package's React Native player view the way the bridge would, and checks the events
 * it sends to JS. ShadowArguments and ShadowNativeArray let the bridge's map and array classes
 * work without their native library. A chain of reflection proxies acts as the JS side: the
 * catalyst instance gives out a queue configuration and an event emitter that records every
 * receiveEvent by name. The test creates the view through the package's view manager and gives it
 * an entry whose media is registered locally. It waits on the main looper for load, buffer and
 * playback events, then sends a pause command and expects the pause event in reply.
 */
package com.calletro.quickbrickplayerplugin

import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.plugin.core.offline.LocalMediaSources
import com.calletro.genericapp.application.GenericApplication
import com.calletro.quickbrickplayerplugin.react.mobile.QuickBrickDefaultPlayerView
import com.calletro.quickbrickplayerplugin.react.mobile.QuickBrickPlayerViewManager
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.queue.MessageQueueThread
import com.facebook.react.bridge.queue.ReactQueueConfiguration
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import plugin.player.core.PlayerHolder
import java.lang.reflect.Proxy
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** RN's argument maps without its native library (which can't load here): the same maps, held in Java. */
@Implements(Arguments::class)
class ShadowArguments {
    /**
     * Robolectric replaces Arguments' static factories with these, so maps and arrays are held in
     * Java.
     */
    companion object {
        @JvmStatic @Implementation fun createMap(): WritableMap = JavaOnlyMap()
        @JvmStatic @Implementation fun createArray(): WritableArray = JavaOnlyArray()
    }
}

/** The bridge's native array type, named by the bridge interface, without loading its native library. */
@Implements(className = "com.facebook.react.bridge.NativeArray")
class ShadowNativeArray {
    companion object {
        /**
         * Robolectric runs this empty body in place of NativeArray's static initializer, so the
         * class can be used without loading its native library.
         */
        @JvmStatic @Implementation fun __staticInitializer__() {}
    }
}

/** J-F-36 and J-F-40: the Quick Brick package's player view, driven as React Native drives it, with its events to JS. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class, shadows = [ShadowArguments::class, ShadowNativeArray::class],
    instrumentedPackages = ["com.facebook.react.bridge"])
/**
 * instrumentedPackages makes Robolectric instrument the bridge package, so both shadows above
 * apply to its classes.
 */
class QuickBrickPlayerViewTest {
    /**
     * Makes a dynamic proxy of interface T that sends every call to answer with the method name
     * and arguments; a null answer from a boolean method becomes false, because a proxy cannot
     * return null for a primitive result.
     */
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            answer(m.name, args ?: emptyArray()) ?: if (m.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    /** The JS side as the bridge would reach it: each event the views send, by name. */
    private fun bridge(events: MutableList<Pair<String, ReadableMap?>>): CatalystInstance {
        // Every call on this queue thread does nothing and returns null or false.
        val thread = proxy<MessageQueueThread> { _, _ -> null }
        val queues = proxy<ReactQueueConfiguration> { _, _ -> thread }
        // receiveEvent gets the target tag, the event name and the payload; only the name and
        // payload are recorded.
        val emitter = proxy<RCTEventEmitter> { name, args ->
            if (name == "receiveEvent") events += args[1] as String to args[2] as ReadableMap?; null
        }
        // Any other catalyst call returns null, or false where a boolean is expected.
        return proxy { name, _ ->
            when (name) {
                "getReactQueueConfiguration" -> queues
                "getJSModule" -> emitter
                else -> null
            }
        }
    }

    @Test
    fun packagePlayerViewOpensTheEntryAndReportsItsStateToJs() {
        // Clears any player an earlier test left in the shared holder.
        PlayerHolder.getInstance().getPlayerData().value = null
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val events = mutableListOf<Pair<String, ReadableMap?>>()
        val react = ReactApplicationContext(activity)
        // The context now uses the proxied bridge, so getJSModule hands the view the recording
        // emitter.
        react.initializeWithInstance(bridge(events))
        react.onHostResume(activity)

        val managers = QuickBrickPlayerReactPackage().createViewManagers(react)
        assertEquals(listOf("QuickBrickPlayer"), managers.map { it.name })
        val manager = managers[0] as QuickBrickPlayerViewManager
        val view = manager.createViewInstance(ThemedReactContext(react, activity))
        // React Native addresses views by id, so the view gets one before it is used.
        view.id = 7
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()

        val uri = Uri.parse("http://127.0.0.1:9/clip.mp4")
        // a 90 s AAC clip: no audio decoder here, so playback runs on the player's own clock and does not race to its end
        LocalMediaSources.register("clip-7", uri, ProgressiveMediaSource.Factory(DefaultDataSourceFactory(activity, "test"))
            .createMediaSource(MediaItem.fromUri(Uri.fromFile(java.io.File("stubs/server/data/playback/movie.mp4")))))
        // setEntry gets the map JS would send, an id plus content.src; the view is expected to
        // play the source registered for "clip-7".
        manager.setEntry(view, JavaOnlyMap.of("id", "clip-7", "content", hashMapOf("src" to uri.toString())))
        // Like the looper wait in PlayerExoTest, but it waits for an event with the given name
        // among those from index from onward, so earlier events with that name do not count.
        fun waitFor(name: String, from: Int = 0) {
            val end = System.currentTimeMillis() + 10_000
            while (events.drop(from).none { it.first == name } && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
        waitFor("onVideoLoad")
        val load = events.first { it.first == "onVideoLoad" }.second!!
        // The test expects onVideoLoad to report the duration in seconds, 90 give or take half a
        // second.
        assertEquals(90.0, load.getDouble("duration"), 0.5)
        assertTrue(events.map { it.first }.containsAll(listOf("onVideoBuffer", "onReadyForDisplay", "onPlaybackResume")))

        // a pause is reported when playing stops, so it waits for the engine to play
        val end = System.currentTimeMillis() + 10_000
        // Polls the view's player until isPlaying, running the looper, for up to 10 s.
        while (view.getPlayer()?.isPlaying != true && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Only events after this index count, so the pause reply cannot be confused with anything
        // sent before the command.
        val before = events.size
        manager.receiveCommand(view, "pause", null)
        waitFor("onPlaybackPause", before)
        assertTrue(events.drop(before).toString(), events.drop(before).any { it.first == "onPlaybackPause" })
        // The view is expected to have put its player into the shared holder.
        assertEquals(view.getPlayer(), PlayerHolder.getInstance().getPlayerData().value)
    }
}
