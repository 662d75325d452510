package com.dalbenix

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.fragment.NavHostFragment
import com.dalbenix.NewsTest.click
import com.dalbenix.NewsTest.texts
import com.dalbenix.NewsTest.until
import com.dalbenix.dalbenix.R
import com.dalbenix.ui.webView.WebViewFragment
import com.onesignal.OneSignal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** J-A-11, J-A-12: the settings tab and the push-category screen over OneSignal. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    @Test
    fun `settings rows open their pages and the store, the version shows and the debug row stays hidden`() {
        val activity = NewsTest.launchMain().get()
        click(activity, "Settings")
        assertTrue(until { "Version 40.1.37" in texts(activity) })
        val shown = texts(activity)
        for (row in listOf("Notifications", "About", "Contact us", "Rate us")) assertTrue(row, row in shown)
        assertFalse("Debug menu" in shown)
        click(activity, "Rate us")
        assertEquals("https://play.google.com/store/apps/details?id=com.calletro.iDalbenix", shadowOf(activity).nextStartedActivity.data.toString())
        click(activity, "About")
        val settingsHost = { activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .flatMap { it.childFragmentManager.fragments }.flatMap { it.childFragmentManager.fragments }
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<NavHostFragment>().first() }
        assertTrue(until { settingsHost().navController.currentDestination?.id == R.id.webViewFragment })
        val page = settingsHost().childFragmentManager.primaryNavigationFragment as WebViewFragment
        assertEquals(NewsTest.server.url() + "item/general/about", page.args.navArgs.url)
    }

    @Test
    fun `push screen shows the config's categories at their tags, a checkbox and the master switch send tags`() {
        NewsTest.startApp()
        OneSignal.User.removeTags(OneSignal.User.getTags().keys)
        val activity = NewsTest.launchMain().get()
        assertTrue(until { OneSignal.User.getTags().keys.containsAll(listOf("breaking", "sport", "sport_live", "culture")) })
        click(activity, "Settings")
        assertTrue(until { "Notifications" in texts(activity) })
        click(activity, "Notifications")
        assertTrue(until { "Breaking news" in texts(activity) })
        fun box(text: String) = activity.window.decorView.findViewsWithText(text).filterIsInstance<CheckBox>().first()
        assertTrue(box("Breaking news").isChecked)
        assertFalse(box("Sport").isChecked)
        box("Sport").performClick()
        assertTrue(until { OneSignal.User.getTags()["sport_live"] == "true" })
        val master = activity.findViewById<SwitchCompat>(R.id.settings_row_switch)!!
        master.performClick()
        assertTrue(until { OneSignal.User.getTags().values.all { it == "false" } })
        assertTrue(until { !box("Culture").isEnabled && !box("Culture").isChecked })
    }

    private fun View.findViewsWithText(text: String): List<View> {
        val out = ArrayList<View>()
        findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT)
        return out
    }
}
