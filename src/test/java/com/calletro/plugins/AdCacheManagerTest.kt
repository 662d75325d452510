/*
 * Tests the ad cache manager, which keeps banner and interstitial unit ids per screen context,
 * each with a priority. Two CachedContext lambdas name the screens home and article. The test puts
 * ad extensions on the account, a category and an entry, feeds the ids these yield into the
 * manager, and checks three things: which id each screen keeps, that an interstitial id is handed
 * out once, and that an entry gives its phone banner.
 */
package com.calletro.plugins

import com.calletro.atom.model.APAtomEntry
import com.calletro.genericapp.ads.GenericAdsUtil
import com.calletro.genericapp.application.GenericApplication
import com.calletro.model.APAccount
import com.calletro.model.APCategory
import com.calletro.plugins.advertisement.AdCacheManager
import com.calletro.plugins.advertisement.AdCacheManager.Priority
import com.calletro.plugins.advertisement.CachedContext
import com.calletro.util.AppData
import com.calletro.util.serialization.SerializationUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class AdCacheManagerTest {
    /**
     * Each context is a lambda that returns its key; ids stored under home are expected not to
     * show up under article.
     */
    private val home = CachedContext { "home" }
    private val article = CachedContext { "article" }

    @Test
    fun screenIdsKeepTheHigherPriorityAndAnInterstitialShowsOnce() {
        // The account's extensions JSON holds the phone banner unit, so getGenericAdUnitID() on
        // the next call is expected to give "/legacy/banner".
        AppData.getInstance().setAccount(SerializationUtils.fromJson(
            """{"id":"1","extensions":"{\"android_smartPhone_adUnit\":\"/legacy/banner\"}"}""", APAccount::class.java))
        AdCacheManager.setBannerId(Priority.Calletro2, home, GenericAdsUtil.getGenericAdUnitID())
        assertEquals("/legacy/banner", AdCacheManager.getBannerId(home))
        // The DSP id replaces the first one, and a later id of the first priority does not replace
        // it back, so the test expects DSP to outrank it whatever the order.
        AdCacheManager.setBannerId(Priority.DSP, home, "/dsp/banner")
        AdCacheManager.setBannerId(Priority.Calletro2, home, "/legacy/other")
        assertEquals("/dsp/banner", AdCacheManager.getBannerId(home))
        assertEquals(Priority.DSP, AdCacheManager.getBannerPriority(home))
        assertNull(AdCacheManager.getBannerId(article))

        val category = SerializationUtils.fromJson("""{"id":"7","extensions":"{\"interstitial_android_phone\":\"/cat/int\"}"}""", APCategory::class.java)
        // The category's extensions give the interstitial unit that getInterstitialAdUnit returns
        // here.
        AdCacheManager.setInterstitialId(Priority.DSP, home, GenericAdsUtil.getInterstitialAdUnit(category), false)
        assertEquals("/cat/int", AdCacheManager.getInterstitialId(home))
        // After interstitialDisplayed the id is expected to be gone, so each interstitial id is
        // served once.
        AdCacheManager.interstitialDisplayed(home)
        assertNull(AdCacheManager.getInterstitialId(home))

        val entry = APAtomEntry().apply { advertisement.smartPhoneBannerUnitId = "/entry/banner"; advertisement.tabletBannerUnitId = "/entry/tablet" }
        // Given an entry, the test expects the smartphone banner id to be chosen over the tablet
        // one.
        AdCacheManager.setBannerId(Priority.DSP, article, entry)
        assertEquals("/entry/banner", AdCacheManager.getBannerId(article))
        // Clears the account set at the start, because this class has no reset before its tests.
        AppData.clearAccountData()
    }
}
