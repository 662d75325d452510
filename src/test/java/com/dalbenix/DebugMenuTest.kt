/*
 * Drives the news app's debug menu and log viewer under Robolectric, using the NewsTest helpers to
 * launch the main screen, poll with until while the main looper turns, read visible texts and
 * click views by their text. The menu is not reached through settings: each test adds its fragment
 * straight into the debug overlay and then makes that overlay visible. The first test has to run
 * its steps in order on one activity: the error dialog, a fresh menu for the deep link, the
 * background option, and finally a real wait in the background. The second test feeds LogFragment
 * three lines and types two patterns into its filter.
 */
package com.dalbenix

import android.widget.EditText
import com.dalbenix.NewsTest.click
import com.dalbenix.NewsTest.texts
import com.dalbenix.NewsTest.until
import com.dalbenix.dalbenix.R
import com.dalbenix.ui.MainActivity
import com.dalbenix.ui.debug.DebugMenuFragment
import com.dalbenix.ui.debug.LogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import starts.StartSupport

/** J-A-13, J-A-14, J-A-8, J-A-18: the debug menu (its row is hidden outside debug builds, so it is opened
 * as the settings screen would), the log viewer's filter, the background return and the error dialogs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DebugMenuTest {
    @Test
    fun `debug menu shows error dialogs, sends a deep link and shortens the background reset`() {
        // launchMain returns only once the main fragment shows "Settings", so the menu lies over a
        // fully loaded shell.
        val controller = NewsTest.launchMain()
        val activity = controller.get()
        val menu = DebugMenuFragment()
        // commitNow builds the fragment's view synchronously, so the overlay and its texts exist
        // for the next lines.
        activity.supportFragmentManager.beginTransaction().add(R.id.debug_overlay, menu).commitNow()
        // NewsTest.click skips any view that is not VISIBLE, so nothing inside a hidden overlay
        // could be clicked.
        activity.findViewById<android.view.View>(R.id.debug_overlay)!!.visibility = android.view.View.VISIBLE
        assertTrue(until { "Background Behaviour" in texts(activity) })

        click(activity, "Errors")
        assertTrue(until { "Show Recoverable Error dialog" in texts(activity) })
        click(activity, "Show Recoverable Error dialog")
        assertTrue(until { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog has its own window, which texts(activity) never reads because it starts from
        // the activity's decor view.
        val dialogTexts = StartSupport.visibleTexts(dialog.window!!.decorView)
        assertTrue(dialogTexts.toString(), "The app could not load its settings" in dialogTexts && "Try again" in dialogTexts)
        dialog.dismiss()

        // A new menu replaces the one left inside the Errors list, and the wait for "Launch Deep
        // Link" below confirms it opened on its top list.
        activity.supportFragmentManager.beginTransaction().remove(menu).commitNow()
        activity.supportFragmentManager.beginTransaction().add(R.id.debug_overlay, DebugMenuFragment()).commitNow()
        assertTrue(until { "Launch Deep Link" in texts(activity) })
        click(activity, "Launch Deep Link")
        // Peeking leaves the intent queued; nextStartedActivity then takes it. Robolectric only
        // records the start, so this activity stays on screen.
        assertTrue(until { shadowOf(activity).peekNextStartedActivity() != null })
        val link = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, link.component!!.className)
        assertEquals("https://next.deeplink.example/", link.data.toString())

        click(activity, "Background Behaviour")
        assertTrue(until { "Reset after 10Sec" in texts(activity) })
        click(activity, "Reset after 10Sec")
        // This only turns the looper for half a second (the condition is never true), so the
        // chosen option can take effect before its menu is removed.
        until(500) { false }
        activity.supportFragmentManager.fragments.filterIsInstance<DebugMenuFragment>()
            .forEach { activity.supportFragmentManager.beginTransaction().remove(it).commitNow() }
        // More than ten seconds in the background (the app reads the wall clock), then back: the main
        // screen resets to the splash, which loads the config again and opens a new main screen.
        val before = NewsTest.mainFragment(activity)
        // The sleep has to be real time, since the app reads the wall clock. 10.2 s is just over
        // the ten seconds of the chosen option.
        controller.pause().stop()
        Thread.sleep(10_200)
        controller.start().resume()
        // The check for a different instance shows that a new main fragment was created, not that
        // the old one was shown again.
        assertTrue(until { NewsTest.mainFragment(activity).let { it != null && it !== before } })
    }

    @Test
    fun `log viewer keeps the lines the typed pattern matches whole`() {
        val activity = NewsTest.launchMain().get()
        val log = LogFragment.withLog(arrayOf("0.10s:Ads: banner loaded", "0.20s:Config: fetched", "0.30s:Ads: full failed"))
        activity.supportFragmentManager.beginTransaction().add(R.id.debug_overlay, log).commitNow()
        activity.findViewById<android.view.View>(R.id.debug_overlay)!!.visibility = android.view.View.VISIBLE
        assertTrue(until { "0.20s:Config: fetched" in texts(activity) })
        // ".*Ads:.*" spans both Ads lines from start to end, so only the Config line drops out.
        activity.findViewById<EditText>(R.id.debug_filter_text)!!.setText(".*Ads:.*")
        assertTrue(until { "0.20s:Config: fetched" !in texts(activity) })
        assertTrue(listOf("0.10s:Ads: banner loaded", "0.30s:Ads: full failed").all { it in texts(activity) })
        // Plain "Ads" matches no line as a whole, so the Ads lines also leave the list.
        activity.findViewById<EditText>(R.id.debug_filter_text)!!.setText("Ads")
        assertTrue(until { "0.10s:Ads: banner loaded" !in texts(activity) })
    }
}
