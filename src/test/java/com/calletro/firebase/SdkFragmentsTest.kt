/*
 * Checks small pieces of bundled libraries under Robolectric. The remote-config property fetch
 * reports failure on each call when no Firebase app exists. Youbora builds its rendition and host
 * strings. The media player wrapper keeps track of its seeks.
 */
package com.calletro.firebase

import android.app.Activity
import com.calletro.genericapp.application.GenericApplication
import com.calletro.player.wrappers.MediaPlayerWrapper
import com.npaw.youbora.lib6.YouboraUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class SdkFragmentsTest {
    @Test
    fun remoteConfigNumbersFailWithoutAFirebaseApp() {
        val told = mutableListOf<String>()
        val listener = object : FirebaseUtil.FirebasePropertiesListener {
            override fun onFirebasePropertiesLoadingSuccess(properties: HashMap<String, Int>) { told += "success $properties" }
            override fun onFirebasePropertiesLoadingFailure() { told += "failure" }
        }
        // Called twice to show that failure is reported on each call, not only the first.
        FirebaseUtil.getFirebaseProperties("dim_", listener)
        FirebaseUtil.getFirebaseProperties("dim_", listener)
        assertEquals(listOf("failure", "failure"), told)
    }

    @Test
    fun youboraRenditionsAndHosts() {
        assertEquals("640x360@1.50Mbps", YouboraUtil.buildRenditionString(640, 360, 1.5e6))
        assertEquals("640x360", YouboraUtil.buildRenditionString(640, 360))
        // With zero width and height the size part is left out, and 999 bits per second is written
        // in plain bps.
        assertEquals("999bps", YouboraUtil.buildRenditionString(0, 0, 999.0))
        assertEquals("cdn.example/x", YouboraUtil.stripProtocol("https://cdn.example/x"))
    }

    @Test
    fun mediaPlayerWrapperTellsSeeksAndKeepsThePosition() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val wrapper = MediaPlayerWrapper(activity)
        val seeks = mutableListOf<Int>()
        wrapper.setOnSeekListener { seeks += it }
        // The seek target becomes the cached position and the wrapper counts as seeking, and the
        // listener is told the same value.
        wrapper.seekTo(1500)
        assertEquals(listOf(1500), seeks)
        assertEquals(1500, wrapper.cachedCurrentPosition)
        assertEquals(true, wrapper.isSeeking)
    }
}
