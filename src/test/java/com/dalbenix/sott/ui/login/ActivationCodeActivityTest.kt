/*
 * Pairs the TV end to end. pair() waits for the six-digit code on screen and the countdown line
 * under it, posts the code to the account server's activate endpoint as the website would, and
 * waits for Home to start. Each test then builds on that pairing to check the stored login, the
 * profile screen, or what happens once the access token has expired. The tests make tokens expire
 * by moving the account server's clock two hours ahead.
 */
package com.dalbenix.sott.ui.login

import android.view.View
import android.widget.TextView
import com.dalbenix.sott.R
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.TvServers
import com.dalbenix.sott.ui.ShadowStartActivities
import com.dalbenix.sott.ui.Ui2
import com.dalbenix.sott.ui.home.HomeActivity
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import starts.StartSupport
import java.net.HttpURLConnection
import java.net.URL

/** J-C-6: the TV pairing code, entered on the website, logs the TV in; the profile and an expired token after it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SookaApplication::class, qualifiers = "w960dp-h540dp-land-xhdpi", shadows = [ShadowStartActivities::class])
class ActivationCodeActivityTest {
    /**
     * Runs before every test, since each one pairs from the start.
     */
    @Before
    fun setUp() = Ui2.prepare()

    /** Shows the pairing code, enters it on the website and runs until the TV opens Home. */
    private fun pair(): ActivationCodeActivity {
        val activity = Robolectric.buildActivity(ActivationCodeActivity::class.java).setup().get()
        val digits = listOf(R.id.code1, R.id.code2, R.id.code3, R.id.code4, R.id.code5, R.id.code6)
            .map { activity.findViewById<TextView>(it)!! }
        // The code arrives from the server, so the loopers run until the first digit is shown and
        // filled.
        TvServers.idleUntil { digits[0].visibility == View.VISIBLE && digits[0].text.isNotEmpty() }
        val code = digits.joinToString("") { it.text }
        assertEquals(6, code.length)
        // the countdown's expiry line shows under the code
        val expiry = activity.getString(R.string.code_will_end, "")
        TvServers.idleUntil { StartSupport.visibleTexts(activity.window.decorView).any { it.startsWith(expiry) } }
        assertTrue(StartSupport.visibleTexts(activity.window.decorView).any { it.startsWith(expiry) })

        // A plain HTTP connection from the test plays the website, posting a form body with the
        // code and a user.
        val web = URL(Ui2.account.url() + "activate").openConnection() as HttpURLConnection
        web.requestMethod = "POST"
        web.doOutput = true
        web.outputStream.use { it.write("code=$code&user=0521234567".toByteArray()) }
        assertEquals(200, web.responseCode)

        val next = Ui2.nextStarted(activity)
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        return activity
    }

    @Test
    fun thePairingCodeLogsInOnceEnteredOnTheWebsite() {
        pair()
        assertTrue(SharedPrefHelper.getInstance().userLoggedIn)
    }

    @Test
    fun theProfileShowsThePairedUsersPhoneEmailAndPlan() {
        pair()
        TvServers.idleUntil { SharedPrefHelper.getInstance().userKal.phone.isNotEmpty() }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        Ui2.account.advanceClock(2 * 3600_000L) // the plan's call refreshes the expired token first
        val profile = Ui2.openMenu(home, R.string.menu_profile, "ProfileFragment")
        val plan = profile.findViewById<TextView>(R.id.vip_pack)!!
        TvServers.idleUntil { plan.text.isNotEmpty() }
        assertEquals("VIP Pack", plan.text.toString())
        assertEquals("0521234567", profile.findViewById<TextView>(R.id.name)!!.text.toString())
        // The number is masked down to its last four digits, with six mask characters standing for
        // the first six of its ten.
        assertEquals("******4567", profile.findViewById<TextView>(R.id.number)!!.text.toString())
        assertEquals(View.VISIBLE, profile.findViewById<TextView>(R.id.mail)!!.visibility)
        assertEquals("d***@*********.example", profile.findViewById<TextView>(R.id.mail)!!.text.toString())
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedAndARefusedRefreshLogsOut() {
        val activity = pair()
        val prefs = SharedPrefHelper.getInstance()
        // Both tokens are kept: the access token to show that it was replaced, the refresh token
        // to be put back once it has been used.
        val expired = prefs.getAccessToken(SharedPrefConstants.EV_ACCESS_TOKEN)
        val spent = prefs.getAccessToken(SharedPrefConstants.EV_REFRESH_TOKEN)
        Ui2.account.advanceClock(2 * 3600_000L)
        activity.getUserInfo()
        val home = Ui2.nextStarted(activity)
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertTrue(home.getBooleanExtra("first time login", false))
        assertNotEquals(expired, prefs.getAccessToken(SharedPrefConstants.EV_ACCESS_TOKEN))

        // Restoring the refresh token that the first refresh already used makes the next refresh
        // fail, which must log out and reopen pairing.
        prefs.saveAccessToken(SharedPrefConstants.EV_REFRESH_TOKEN, spent)
        Ui2.account.advanceClock(2 * 3600_000L)
        activity.getUserInfo()
        assertEquals(ActivationCodeActivity::class.java.name, Ui2.nextStarted(activity).component!!.className)
        assertFalse(prefs.userLoggedIn)
    }
}
