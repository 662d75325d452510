/*
 * Drives the phone, PIN and QR login screens against the test servers. Each screen starts with the
 * intent Ui2.intent builds for a free movie, so a login that succeeds goes on to PlayerActivity.
 * phoneScreen and pinScreen fill in a screen and press its login button. devices() asks for the
 * household's devices through CheckHouseHoldRepository and runs the loopers until the answer
 * comes. The household tests compare those UDIDs, built from the phone number and Ui2.ANDROID_ID,
 * with what a login registered.
 */
package com.dalbenix.sott.ui.login

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalbenix.sott.R
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.TvServers
import com.dalbenix.sott.ui.Ui2
import com.dalbenix.sott.ui.player.CheckHouseHoldRepository
import com.dalbenix.sott.ui.player.PlayerActivity
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import com.kaltura.client.types.HouseholdDevice
import com.kaltura.client.types.ListResponse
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import android.util.Base64

/** J-C-3, J-C-4, J-C-5 and J-C-7: phone number, PIN and QR login with the household they register in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SookaApplication::class)
class LoginScreensTest {
    /**
     * Runs before each test so every login starts from the same preparation.
     */
    @Before
    fun setUp() = Ui2.prepare()

    /**
     * Kept as a field so a test can take the PIN activity through pause, stop and destroy after
     * the player has started.
     */
    private lateinit var pinController: ActivityController<OtpCodeActivity>

    /** The PIN screen a known number leads to, once that screen has been opened. */
    private fun pinScreen(pin: String): OtpCodeActivity {
        // The known number is submitted first and its started intent discarded; the PIN screen is
        // then built with its own intent.
        Ui2.nextStarted(phoneScreen("0521234567"))
        pinController = Robolectric.buildActivity(OtpCodeActivity::class.java,
            Ui2.intent(OtpCodeActivity::class.java, Ui2.freeMovie()).putExtra("phonenumber", "0521234567")).setup()
        val otp = pinController.get()
        otp.findViewById<EditText>(R.id.et_otp)!!.setText(pin)
        otp.findViewById<View>(R.id.login_button)!!.performClick()
        return otp
    }

    /**
     * The default intent carries a free movie; a test that needs other extras passes its own.
     */
    private fun phoneScreen(number: String, intent: Intent = Ui2.intent(MobileNumberActivity::class.java, Ui2.freeMovie())): MobileNumberActivity {
        val activity = Robolectric.buildActivity(MobileNumberActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.et_phone_number)!!.setText(number)
        activity.findViewById<View>(R.id.login_button)!!.performClick()
        return activity
    }

    /**
     * Only onSuccess sets list, so the wait is for a successful answer, and the result is that
     * answer's objects.
     */
    private fun devices(): List<HouseholdDevice> {
        var list: ListResponse<HouseholdDevice>? = null
        CheckHouseHoldRepository().getAllHouseHoldDevice(object : CommonApiCallback<ListResponse<HouseholdDevice>> {
            override fun onSuccess(data: ListResponse<HouseholdDevice>) { list = data }
            override fun onFailure(errorCode: String, message: String) {}
            override fun onStart() {}
        })
        TvServers.idleUntil { list != null }
        return list!!.objects
    }

    @Test
    fun aKnownNumberOpensThePinScreen() {
        val next = Ui2.nextStarted(phoneScreen("0521234567"))
        assertEquals(OtpCodeActivity::class.java.name, next.component!!.className)
        assertEquals("0521234567", next.getStringExtra("phonenumber"))
        // Submitting the number also stores the UDID this TV registers with: a fixed prefix, the
        // number and the device id.
        assertEquals("ATV_0521234567_${Ui2.ANDROID_ID}", SharedPrefHelper.getInstance().userUDID)
    }

    @Test
    fun anEpisodeWithoutAParentStaysSoOnThePinScreen() {
        val intent = Ui2.intent(MobileNumberActivity::class.java, Ui2.freeMovie()).putExtra("playingEpisode", Ui2.freeMovie() as Parcelable)
            .putExtra("isEpisodeWithoutParent", true).putExtra("isClosedSeries", false)
        // The flag given to the phone screen must be carried onto the PIN screen's intent.
        assertTrue(Ui2.nextStarted(phoneScreen("0521234567", intent)).getBooleanExtra("isEpisodeWithoutParent", false))
    }

    @Test
    fun onlyTenDigitNumbersStartingWith05AreSent() {
        // Each value breaks one rule: empty, nine digits, starting with 06, eleven digits, and a
        // letter among ten characters.
        for (number in listOf("", "052123456", "0621234567", "05212345678", "05a1234567")) {
            val activity = phoneScreen(number)
            val error = activity.findViewById<TextView>(R.id.tv_error_msg)!!
            assertEquals(number, View.VISIBLE, error.visibility)
            assertEquals(activity.getString(R.string.please_enter_valid_number), error.text.toString())
            // peekNextStartedActivity leaves the queue as it is; null means no screen was started.
            assertNull(shadowOf(activity).peekNextStartedActivity())
        }
    }

    @Test
    fun anUnknownNumberGetsAPinAndAQrCode() {
        // A number the server does not know leads to the QR screen with a QR image and a
        // six-character PIN.
        val next = Ui2.nextStarted(phoneScreen("0529999999"))
        assertEquals(QRCodeActivity::class.java.name, next.component!!.className)
        assertTrue(next.getStringExtra("qrCode")!!.isNotEmpty())
        assertEquals(6, next.getStringExtra("pin")!!.length)
    }

    @Test
    fun thePinLogsInRegistersTheDeviceAndPlays() {
        // 4826 is the PIN that logs in here; aWrongPinShowsTheError uses 1111 for one that does
        // not.
        val otp = pinScreen("4826")
        val next = Ui2.nextStarted(otp)
        // the PIN screen is gone once the player opens; its device check still ends
        pinController.pause().stop().destroy()
        assertEquals(PlayerActivity::class.java.name, next.component!!.className)
        assertTrue(SharedPrefHelper.getInstance().userLoggedIn)
        assertTrue(SharedPrefHelper.getInstance().getAccessToken(SharedPrefConstants.USER_KS).isNotEmpty())
        // The device is registered after the player has opened, so the household list is asked for
        // again until it shows this TV.
        TvServers.idleUntil { devices().any { it.udid == "ATV_0521234567_${Ui2.ANDROID_ID}" } }
        assertTrue(devices().any { it.udid == "ATV_0521234567_${Ui2.ANDROID_ID}" })
    }

    @Test
    fun aWrongPinShowsTheError() {
        val otp = pinScreen("1111")
        val error = otp.findViewById<TextView>(R.id.tv_error_msg)!!
        TvServers.idleUntil { error.visibility == View.VISIBLE }
        assertEquals(otp.getString(R.string.please_enter_valid_pin), error.text.toString())
        assertFalse(SharedPrefHelper.getInstance().userLoggedIn)
    }

    @Test
    fun theQrScreenPollsThePinAndPlays() {
        Ui2.nextStarted(phoneScreen("0521234567"))
        // The path is relative to the working directory, so the file must be found from the
        // directory the tests run in.
        val png = Base64.encodeToString(java.io.File("stubs/server/data/ott/placeholder.png").readBytes(), Base64.NO_WRAP)
        // The QR code goes in as a data URI of the base64 image, together with the PIN, the number
        // and an empty ssoUrl.
        val qrController = Robolectric.buildActivity(QRCodeActivity::class.java,
            Ui2.intent(QRCodeActivity::class.java, Ui2.freeMovie()).putExtra("qrCode", "data:image/png;base64,$png")
                .putExtra("pin", "4826").putExtra("phonenumber", "0521234567").putExtra("ssoUrl", "")).setup()
        val qr = qrController.get()
        // The countdown text is already set once setup has finished.
        assertTrue(qr.findViewById<TextView>(R.id.tv_timer)!!.text.isNotEmpty())
        // The QR screen checks the PIN with the server on its own, and the next screen it starts
        // is the player.
        val next = Ui2.nextStarted(qr)
        qrController.pause().stop().destroy()
        assertEquals(PlayerActivity::class.java.name, next.component!!.className)
        assertTrue(SharedPrefHelper.getInstance().userLoggedIn)
        TvServers.idleUntil { devices().any { it.udid == "ATV_0521234567_${Ui2.ANDROID_ID}" } }
        assertTrue(devices().any { it.udid == "ATV_0521234567_${Ui2.ANDROID_ID}" })
    }

    @Test
    fun aFullHouseholdDropsItsLeastRecentDevice() {
        val otp = pinScreen("4826")
        Ui2.nextStarted(otp)
        val mine = "ATV_0521234567_${Ui2.ANDROID_ID}"
        TvServers.idleUntil { devices().any { it.udid == mine } }
        // four more devices fill the household (the user's living-room TV is the least recent one)
        for (name in listOf("a", "b", "c")) {
            // Success and failure both set done, so the loop goes on even if an add is refused.
            var done = false
            CheckHouseHoldRepository().addHouseHoldDevice(otp, name, object : CommonApiCallback<String> {
                override fun onSuccess(data: String) { done = true }
                override fun onFailure(errorCode: String, message: String) { done = true }
                override fun onStart() {}
            })
            TvServers.idleUntil { done }
        }
        var deleted = false
        // Removing this TV's own entry means the next login must register it anew, into a
        // household that is full again once d is added.
        CheckHouseHoldRepository().deleteHouseHoldDevice(mine, object : CommonApiCallback<Boolean> {
            override fun onSuccess(data: Boolean) { deleted = true }
            override fun onFailure(errorCode: String, message: String) { deleted = true }
            override fun onStart() {}
        })
        TvServers.idleUntil { deleted }
        var filled = false
        CheckHouseHoldRepository().addHouseHoldDevice(otp, "d", object : CommonApiCallback<String> {
            override fun onSuccess(data: String) { filled = true }
            override fun onFailure(errorCode: String, message: String) { filled = true }
            override fun onStart() {}
        })
        TvServers.idleUntil { filled }
        // Five devices, with this TV not among them.
        assertEquals(5, devices().size)

        // logging in again on this TV removes the least recently active device to make room
        val again = Robolectric.buildActivity(OtpCodeActivity::class.java,
            Ui2.intent(OtpCodeActivity::class.java, Ui2.freeMovie()).putExtra("phonenumber", "0521234567")).setup().get()
        again.findViewById<EditText>(R.id.et_otp)!!.setText("4826")
        again.findViewById<View>(R.id.login_button)!!.performClick()
        Ui2.nextStarted(again)
        // This TV's entry returns once the second login has registered it.
        TvServers.idleUntil { devices().any { it.udid == mine } }
        val udids = devices().map { it.udid }
        assertEquals(5, udids.size)
        assertTrue(mine in udids)
        // The count stays at five: this TV is back, and the living-room entry, the least recent
        // one, is gone.
        assertFalse("ATV_0521234567_living-room" in udids)
    }
}
