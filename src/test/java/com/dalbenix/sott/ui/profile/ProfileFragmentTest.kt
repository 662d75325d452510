/*
 * Drives the profile hub of a signed-in home screen under Robolectric and checks each of its panes
 * against the stub servers. setUp signs in before the activity is built, opens the profile entry
 * of the menu and keeps the resulting fragment. Each test then clicks a row of the hub, waits
 * through pane for the child fragment that the row shows, and reads that pane's views or the
 * shared preferences. The panes live in the profile fragment's child fragment manager, while the
 * QR page of the help pane is added to the activity's own manager.
 */
package com.dalbenix.sott.ui.profile

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.dalbenix.sott.R
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.TvServers
import com.dalbenix.sott.ui.Ui2
import com.dalbenix.sott.ui.home.HomeActivity
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.AppConstants
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import com.kaltura.client.types.HouseholdDevice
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

/** J-C-15 to J-C-20: the profile hub and its panes (devices, language, video quality, logout, help). */
@RunWith(RobolectricTestRunner::class)
@Config(application = SookaApplication::class, qualifiers = "w960dp-h540dp-land-xhdpi")
class ProfileFragmentTest {
    private lateinit var home: HomeActivity
    private lateinit var profile: ProfileFragment

    @Before
    fun setUp() {
        // Sign-in comes first so the activity starts with a user session, which the hub's name
        // field and the logout test rely on.
        Ui2.signIn()

        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        Ui2.openMenu(home, R.string.menu_profile, "ProfileFragment")
        profile = home.supportFragmentManager.findFragmentByTag("ProfileFragment") as ProfileFragment
    }

    /**
     * Loops until the child fragment with this tag exists and has a view, so callers never read a
     * pane that a click has only scheduled; the !! on the next line holds because the wait has
     * already seen the fragment.
     */
    private fun pane(tag: String): View {
        TvServers.idleUntil { profile.childFragmentManager.findFragmentByTag(tag)?.view != null }
        return profile.childFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    @Test
    fun theHubShowsTheUserAndListsTheHouseholdDevices() {
        assertEquals("0521234567", profile.requireView().findViewById<TextView>(R.id.name)!!.text.toString())
        val list = pane("ManageDeviceFragment").findViewById<ListView>(R.id.managedevice_list)!!
        // The device list fills after its network answer, so the wait needs both an adapter and at
        // least one row before item 0 is read.
        TvServers.idleUntil { list.adapter != null && list.adapter.count > 0 }
        assertEquals("Living room TV", (list.adapter.getItem(0) as HouseholdDevice).name)
    }

    @Test
    fun languageAndVideoQualityChoicesAreKept() {
        profile.requireView().findViewById<View>(R.id.language_setting)!!.performClick()
        pane("LanguageFragment")
        // Calls the selection callback directly with index 1 instead of clicking a row; the stored
        // default audio language must then be entry 1 of the app's audio list.
        profile.onLangugaeSelected(1, 1)
        assertEquals(AppCommonMethod.getAudio()[1], SharedPrefHelper.getInstance().getLang(AppConstants.DEFAULT_AUDIO_LANGUAGE))

        profile.requireView().findViewById<View>(R.id.video_quality)!!.performClick()
        val rows = pane("VideoQualityFragment").findViewById<ListView>(R.id.video_list)!!
        // Position and id 2 pick the third row; the helper is expected to store that position
        // unchanged, so the saved value is 2.
        rows.performItemClick(null, 2, 2)
        assertEquals(2, SharedPrefHelper.getInstance().qualityPosition)
    }

    @Test
    fun helpRowsOpenTheirQrPages() {
        profile.requireView().findViewById<View>(R.id.help)!!.performClick()
        val rows = pane("HelpFragment").findViewById<ListView>(R.id.help_list)!!
        assertEquals(3, rows.adapter.count)
        rows.performItemClick(null, 1, 1)
        TvServers.idleUntil { home.supportFragmentManager.findFragmentByTag("QRFragment")?.view != null }
        val qr = home.supportFragmentManager.findFragmentByTag("QRFragment")!!.requireView()
        assertEquals(home.getString(R.string.terms_conditions), qr.findViewById<TextView>(R.id.title)!!.text.toString())
        assertTrue(qr.findViewById<TextView>(R.id.msgtext)!!.text.endsWith("item/general/term-of-use-smart-tv-903475353"))
    }

    @Test
    fun logoutEndsTheUserSession() {
        val anonymousBefore = SharedPrefHelper.getInstance().anonymousKs
        profile.requireView().findViewById<View>(R.id.logout)!!.performClick()
        pane("LogoutFragment").findViewById<View>(R.id.ok_tv)!!.performClick()
        TvServers.idleUntil { SharedPrefHelper.getInstance().anonymousKs != anonymousBefore }
        assertFalse(SharedPrefHelper.getInstance().userLoggedIn)
        assertEquals("", SharedPrefHelper.getInstance().getAccessToken(SharedPrefConstants.USER_KS))
        assertNotEquals(anonymousBefore, SharedPrefHelper.getInstance().anonymousKs)
    }
}
