/*
 * Runs the launcher's splash screen and follows the screen it starts, using the Robolectric shadow
 * of the splash activity to read the started intents. splashToNext ends the intro video by hand,
 * since no video plays under Robolectric. It then waits until a start is recorded without taking
 * it from the queue, which leaves each test to consume and check that intent. The last test
 * reaches the private force-update check by reflection, on an activity that is created but never
 * set up.
 */
package com.dalbenix.sott.ui.splash

import android.app.Activity
import android.widget.VideoView
import com.dalbenix.sott.R
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.models.dms.DMSResponseModel
import com.dalbenix.sott.TvServers
import com.dalbenix.sott.ui.Ui2
import com.dalbenix.sott.ui.home.HomeActivity
import com.dalbenix.sott.ui.welcome.WelcomeActivity
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J-C-1 splash and J-C-2 welcome, from the leanback launcher's activity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SookaApplication::class)
class SplashActivityTest {
    @Before
    fun setUp() = Ui2.prepare()

    private fun splashToNext(): Activity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(splash.findViewById<VideoView>(R.id.splash_video_view)).onCompletionListener.onCompletion(null)
        // peekNextStartedActivity leaves the intent queued, so the caller's nextStartedActivity
        // still returns it.
        TvServers.idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        return splash
    }

    @Test
    fun aNewUserGoesThroughWelcomeToHome() {
        val splash = splashToNext()
        val welcome = shadowOf(splash).nextStartedActivity
        assertEquals(WelcomeActivity::class.java.name, welcome.component!!.className)
        val screen = Robolectric.buildActivity(WelcomeActivity::class.java, welcome).setup().get()
        assertEquals(HomeActivity::class.java.name, Ui2.nextStarted(screen).component!!.className)
        assertEquals(true, SharedPrefHelper.getInstance().anonymousKs.isNotEmpty())
    }

    @Test
    fun aLoggedInUserIsSentOneWayOnly() {
        SharedPrefHelper.getInstance().setUserLoggedIn(true)
        SharedPrefHelper.getInstance().saveAccessToken(SharedPrefConstants.EV_ACCESS_TOKEN, "expired-token")
        val splash = splashToNext()
        // the profile call for the stored token answers; either way the splash opens one screen
        starts.StartSupport.idleUntil(3_000) { false }
        assertEquals(WelcomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // The first read consumed the only intent, so a null here shows that no second screen was
        // started.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    /** A newer version stops the start only when the DMS forces the update. */
    @Test
    fun onlyAForcedNewerVersionAsksForTheUpdate() {
        val check = SplashActivity::class.java.getDeclaredMethod("checkForceUpdate", DMSResponseModel::class.java).apply { isAccessible = true }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).get()
        fun goesOn(forced: Boolean, version: String) = check.invoke(splash, Gson().fromJson(
            """{"version":{"isforceupdate":$forced},"params":{"updatedVersion":"$version"}}""", DMSResponseModel::class.java)) as Boolean
        // The check's result says whether the start goes on: an unforced update and a forced one
        // to "41.0.69" go on, while a forced "41.0.70" stops.
        assertTrue(goesOn(false, "41.0.70"))
        assertFalse(goesOn(true, "41.0.70"))
        assertTrue(goesOn(true, "41.0.69"))
    }
}
