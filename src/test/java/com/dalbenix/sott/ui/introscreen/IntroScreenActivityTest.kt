/*
 * Stores an app config naming intro images on the test server, launches the intro activity and
 * follows where its buttons lead. Next pages through the pager and then opens the activation
 * screen, Skip opens the pairing screen showing its code, and sign-in opens at once when no images
 * are configured. Each config is stored before buildActivity because the page count is checked
 * right after setup.
 */
package com.dalbenix.sott.ui.introscreen

import android.widget.Button
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dalbenix.sott.R
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.TvServers
import com.dalbenix.sott.ui.Ui2
import com.dalbenix.sott.ui.introscreen.ui.IntroScreenActivity
import com.dalbenix.sott.ui.login.ActivationCodeActivity
import com.dalbenix.sott.utils.SharedPrefHelper
import com.google.gson.Gson
import com.ralrirex.AppConfig.model.XpConfigResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J-B-29: the onboarding pager shows the config's intro images; Next pages on, then sign-in opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SookaApplication::class)
class IntroScreenActivityTest {

    @Test
    fun nextPagesThroughTheIntroThenOpensSignIn() {
        val image = TvServers.ott.url() + "images/placeholder.png"
        // Two identical image entries give the pager two pages.
        val config = """{"data":{"config":{"version":7,"introScreens":{"images":["$image","$image"]}}}}"""
        SharedPrefHelper.getInstance().storeXppConfig(Gson().fromJson(config, XpConfigResponse::class.java))

        val activity = Robolectric.buildActivity(IntroScreenActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.intro_view_pager)!!
        assertEquals(2, pager.adapter!!.itemCount)

        val next = activity.findViewById<Button>(R.id.btnNext)!!
        next.performClick()
        // The first click moves from page 0 to page 1; the second, on the last page, starts the
        // activation screen instead of paging.
        assertEquals(1, pager.currentItem)
        next.performClick()
        assertEquals("com.dalbenix.sott.ui.login.ActivationCodeActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun skipOpensThePairingScreenWithItsCode() {
        // Only this test calls Ui2.prepare, and it takes its image URL from Ui2.ott rather than
        // TvServers.ott.
        Ui2.prepare()
        val image = Ui2.ott.url() + "images/placeholder.png"
        val config = """{"data":{"config":{"version":7,"introScreens":{"images":["$image"]}}}}"""
        SharedPrefHelper.getInstance().storeXppConfig(Gson().fromJson(config, XpConfigResponse::class.java))
        val intro = Robolectric.buildActivity(IntroScreenActivity::class.java).setup().get()
        intro.findViewById<Button>(R.id.btnSkip)!!.performClick()
        // Builds the pairing screen from the very intent the intro started, so it runs with
        // whatever extras Skip handed over.
        val pairing = Robolectric.buildActivity(ActivationCodeActivity::class.java, shadowOf(intro).nextStartedActivity).setup().get()
        val digit = pairing.findViewById<TextView>(R.id.code6)!!
        TvServers.idleUntil { digit.text.isNotEmpty() }
        assertEquals(View.VISIBLE, digit.visibility)
        assertTrue(digit.text.isNotEmpty())
    }

    @Test
    fun withoutIntroImagesSignInOpensAtOnce() {
        // An empty response has no introScreens, so the activity starts sign-in during setup
        // without showing a page.
        SharedPrefHelper.getInstance().storeXppConfig(XpConfigResponse())
        val activity = Robolectric.buildActivity(IntroScreenActivity::class.java).setup().get()
        assertEquals("com.dalbenix.sott.ui.login.ActivationCodeActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
