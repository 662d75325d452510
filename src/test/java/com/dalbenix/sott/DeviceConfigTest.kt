package com.dalbenix.sott

import org.robolectric.RuntimeEnvironment
import com.dalbenix.sott.models.dms.DMSRequestModel
import com.dalbenix.sott.ui.splash.SplashRepository
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J-D-1, J-D-21, J-D-23: the app start, the device config and the preferences it is kept in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SookaApplication::class)
class DeviceConfigTest {

    private fun request(partnerId: Int) =
        DMSRequestModel("8.5.0", "DalbenixProd", partnerId, "1.0.0", "udid-1", "com.kaltura.dalbenix.atv", "STB")

    @Test
    fun theAppStartsInItsLanguage() {
        assertEquals("he", SharedPrefHelper.getInstance().getAppLangName())
    }

    @Test
    fun deviceConfigIsFetchedAndKept() {
        System.setProperty("tv.dms.url", TvServers.dms.serviceUrl())
        val dms = SplashRepository().getDmsCall(request(5031)).blockingGet()
        assertEquals("udid-1", dms.udid)
        assertEquals(TvServers.ott.url(), dms.params!!.gateways!!.restGW)
        assertEquals("605", dms.params!!.mediaTypes!!.linear)
        assertEquals(TvServers.account.url(), dms.params!!.apiProxyUrlEvergent)

        val prefs = SharedPrefHelper.getInstance()
        prefs.saveDmsResponse(dms)
        assertEquals(dms.params!!.gateways, prefs.dmsResponse!!.params!!.gateways)
        assertTrue(runCatching { SplashRepository().getDmsCall(request(1)).blockingGet() }.isFailure)
    }

    @Test
    fun preferenceStringsAreStoredEncrypted() {
        val prefs = SharedPrefHelper.getInstance()
        prefs.saveAnonymousKs("ks-anonymous")
        assertEquals("ks-anonymous", prefs.anonymousKs)
        val raw = SharedPrefHelper.sharedPrefs.getString(SharedPrefConstants.ANONYMOUS_KS, "")
        assertNotEquals("ks-anonymous", raw)
        assertFalse(raw.isNullOrEmpty())
    }
}
