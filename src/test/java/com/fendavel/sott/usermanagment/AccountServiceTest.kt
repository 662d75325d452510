/*
 * Exercises the account service through the app's view model against the stub account server.
 * setUp points the client at that server and fixes the device id. pair activates a code as the
 * website would, and the tests use the tokens it returns to fetch the profile, devices and
 * subscriptions, or to move the stub's clock past the token's life and refresh it. done waits
 * until a LiveData result is no longer loading, so every view-model call is read only once it has
 * finished or failed.
 */
package com.fendavel.sott.usermanagment

import android.app.Application
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import com.dalbenix.sott.TvServers
import com.dalbenix.sott.base.CommonApiResponse
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.networking.EvenrgentViewModel
import com.dalbenix.sott.utils.EvergentRefreshToken
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import com.dalbenix.sott.utils.enums.ApiStatus
import com.fendavel.sott.usermanagment.EvergentBaseClient.EvergentBaseClient
import com.fendavel.sott.usermanagment.EvergentBaseClient.EvergentBaseConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.dalbenix.sott.SookaApplication
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** J-D-18, J-D-19, J-D-20: the account service through the app's view model and token refresh. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SookaApplication::class)
class AccountServiceTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val viewModel = EvenrgentViewModel(app)

    @Before
    fun setUp() {
        EvergentBaseConfiguration.getInstance().clientSetup(EvergentBaseClient(TvServers.account.url(), "41.0.69"))
        // A fixed ANDROID_ID means anything reading the device id sees the same value in every
        // test.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "atv-test-1")
    }

    private fun <T> done(live: androidx.lifecycle.LiveData<CommonApiResponse<T>>) =
        TvServers.await(live) { it.status != ApiStatus.LOADING }

    /** Pairs this device as the website would, and returns the tokens of the next poll. */
    private fun pair(): com.fendavel.sott.usermanagment.modelClasses.connectTv.GenerateDeviceActivationCodeResponseMessage {
        // The call with true returns the activation code, which must be exactly six digits.
        val code = done(viewModel.generateToken(app, true)).data!!.generateDeviceActivationCodeResponseMessage!!
        assertTrue(code.activationCode!!.matches(Regex("\\d{6}")))
        // Posting the code with a user to the stub's activate endpoint pairs the device outside
        // the app, as a person using the website would.
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(TvServers.account.url() + "activate"))
            .POST(HttpRequest.BodyPublishers.ofString("code=${code.activationCode}&user=0521234567")).build(),
            HttpResponse.BodyHandlers.ofString())
        // The call with false is the poll that, once the code has been activated, returns the
        // session tokens.
        return done(viewModel.generateToken(app, false)).data!!.generateDeviceActivationCodeResponseMessage!!
    }

    @Test
    fun pairingGivesTokensAndTheProfile() {
        val tokens = pair()
        assertNotNull(tokens.refreshToken)
        assertTrue(tokens.externalSessionToken!!.startsWith("ks"))
        val profile = done(viewModel.getProfile(app, tokens.accessToken!!))
        assertEquals("72001", profile.data!!.getContactResponseMessage!!.cpCustomerID)
        SharedPrefHelper.getInstance(app).saveUser(profile.data!!)
        assertEquals("Primary", SharedPrefHelper.getInstance(app).user?.getContactResponseMessage?.accountRole)
    }

    @Test
    fun devicesAndSubscriptionsOfThePairedAccount() {
        SharedPrefHelper.getInstance(app).saveAccessToken(SharedPrefConstants.EV_ACCESS_TOKEN, pair().accessToken!!)
        val token = SharedPrefHelper.getInstance(app).getAccessToken(SharedPrefConstants.EV_ACCESS_TOKEN)
        assertEquals("Living room TV", done(viewModel.getAllDevices(app, token)).data!![0].deviceName)
        val active = done(viewModel.getActiveSubscription(app)).data!!.accountServiceMessage!!
        assertEquals(listOf("Free Pass", "VIP Pack"), active.map { it!!.displayName })
        assertEquals("EXPIRED", done(viewModel.getLastSubscription(app)).data!!.accountServiceMessage!!.status)
    }

    @Test
    fun anExpiredTokenIsRefreshedOnceAndTheOldRefreshTokenIsSpent() {
        val prefs = SharedPrefHelper.getInstance(app)
        val tokens = pair()
        // Moves the stub server's clock two hours ahead (2 * 3600_000 ms). The test expects this
        // to be past the access token's life, so the next profile call fails with eV2124.
        TvServers.account.advanceClock(2 * 3600_000L)
        val expired = done(viewModel.getProfile(app, tokens.accessToken!!))
        assertEquals(ApiStatus.ERROR, expired.status)
        assertEquals("eV2124", expired.message)

        // Every callback answer adds one entry, success its value and failure false, so the list
        // records each refresh in order and the waits count entries.
        val results = mutableListOf<Boolean>()
        val callback = object : CommonApiCallback<Boolean> {
            override fun onStart() {}
            override fun onSuccess(response: Boolean) { results += response }
            override fun onFailure(errCode: String, errMsg: String) { results += false }
        }
        EvergentRefreshToken.refreshToken(app, tokens.refreshToken!!, callback)
        TvServers.idleUntil { results.size == 1 }
        assertEquals(listOf(true), results)
        val fresh = prefs.getAccessToken(SharedPrefConstants.EV_ACCESS_TOKEN)
        assertEquals(ApiStatus.SUCCESS, done(viewModel.getProfile(app, fresh)).status)

        // The same refresh token is used again: it must fail, adding false, and leave the stored
        // access token from the first refresh untouched.
        EvergentRefreshToken.refreshToken(app, tokens.refreshToken!!, callback)
        TvServers.idleUntil { results.size == 2 }
        assertEquals(listOf(true, false), results)
        assertEquals(fresh, prefs.getAccessToken(SharedPrefConstants.EV_ACCESS_TOKEN))
    }
}
