/*
 * Runs the app's start-up under Robolectric. It covers the application object and its
 * initializers, the main activity passing through its splash to the main screen, the force-update
 * branch, and the config-failure dialog. Helpers on NewsTest start the app, launch the main
 * activity, poll with until, and expose a local server whose minVersion and failing fields steer
 * what the splash receives. Tests that change those fields set them before building the activity.
 */
package com.dalbenix

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import com.cyratra.android.Taboola
import com.dalbenix.dalbenix.R
import com.dalbenix.ui.errorviews.ErrorToast
import com.dalbenix.ui.forceupdate.ForceUpdateFragment
import com.dalbenix.ui.splash.SplashFragment
import com.dalbenix.utils.ErrorReportingTree
import com.onesignal.OneSignal
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import timber.log.Timber

/** J-A-1..5, J-A-18 (dialogs and the network toast): the app object, its start-up, the host activity, the splash and what it leads to. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun `app object builds its graph and the initializers run`() {
        NewsTest.startApp()
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MainApplication)
        // The application must be a Hilt component manager whose component is the generated
        // singleton component, which shows the graph was built.
        assertTrue((app as GeneratedComponentManager<*>).generatedComponent() is MainApplication_HiltComponents.SingletonC)
        // The error-reporting tree must be among Timber's planted trees.
        assertTrue(Timber.forest().any { it is ErrorReportingTree })
        assertEquals("YOUR_TABOOLA_PUBLISHER_NAME", Taboola.getPublisherInfo().publisherName)
        assertTrue(OneSignal.isInitialized)
    }

    @Test
    fun `splash loads both configs and opens the main screen, portrait and right to left`() {
        val controller = NewsTest.launchMain()
        val activity = controller.get()
        // The activity requests portrait orientation and lays out right to left.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.window.decorView.layoutDirection)
        // Only the five tab titles are kept from all visible texts, and distinct drops repeats, so
        // the check is on their order alone.
        assertEquals(listOf("Home", "News", "Live", "VOD", "Settings"), NewsTest.texts(activity).filter { it in setOf("Home", "News", "Live", "VOD", "Settings") }.distinct())
        // A deep link arriving later restarts from the splash.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(NewsTest.server.url() + "pages/sport/")))
        // The splash shows first, and then the main fragment comes back. until returns whether its
        // condition came true, so the second call is asserted.
        NewsTest.until { NewsTest.current(activity) is SplashFragment }
        assertTrue(NewsTest.until { NewsTest.mainFragment(activity) != null })
    }

    @Test
    fun `a minimum version above the app's opens the force-update screen, whose button opens the store`() {
        // A minimum above the app's version sends the splash to the force-update screen.
        NewsTest.server.minVersion = "40.2.0"
        val controller = org.robolectric.Robolectric.buildActivity(com.dalbenix.ui.MainActivity::class.java).setup()
        val activity = controller.get()
        assertTrue(NewsTest.until { NewsTest.current(activity) is ForceUpdateFragment })
        NewsTest.server.minVersion = "40.0.0"
        // Even with the minimum lowered, back does not leave the force-update screen.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(NewsTest.current(activity) is ForceUpdateFragment)
        activity.findViewById<View>(R.id.force_update_button)!!.performClick()
        val store = shadowOf(activity).nextStartedActivity
        // The button starts an intent whose data is the app's store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.calletro.iDalbenix", store.data.toString())
    }

    @Test
    fun `a failing config server gives the recoverable error dialog, whose retry loads the main screen`() {
        // With the server failing, the splash ends in the recoverable error dialog.
        NewsTest.server.failing = true
        val activity = org.robolectric.Robolectric.buildActivity(com.dalbenix.ui.MainActivity::class.java).setup().get()
        assertTrue(NewsTest.until { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        // Texts are read from the dialog's own window, not the activity's.
        val texts = starts.StartSupport.visibleTexts(dialog.window!!.decorView)
        assertTrue(texts.toString(), activity.getString(R.string.error_dialog_no_network_recoverable) in texts)
        // The server recovers before the retry, so the retry can load the main fragment.
        NewsTest.server.failing = false
        dialog.findViewById<View>(R.id.error_dialog_retry)!!.performClick()
        assertTrue(NewsTest.until { NewsTest.mainFragment(activity) != null })
        // The network warning toast is shown directly and checked by its text.
        ErrorToast.showNetworkWarningToast(activity)
        assertEquals(activity.getString(R.string.toast_text), ShadowToast.getTextOfLatestToast())
    }
}
