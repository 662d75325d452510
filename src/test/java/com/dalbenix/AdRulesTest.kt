/*
 * Checks the ad state machine and the interstitial quota. A quota provider is built over a config
 * repository whose only content is an ad config holding a limit and a session length in seconds.
 * AdLogic takes that provider and a scope on the main dispatcher. The step helper fires one event,
 * checks the returned state, runs the main looper, and then checks the ad type and whether content
 * may show, so each call verifies one transition in sequence.
 */
package com.dalbenix

import com.dalbenix.ads.AdLogic
import com.dalbenix.ads.AdLogic.Event.*
import com.dalbenix.ads.AdLogic.State.*
import com.dalbenix.ads.AdType
import com.dalbenix.ads.FullScreenQuotaProvider
import com.dalbenix.model.AdConfigModel
import com.dalbenix.model.AppConfig
import com.dalbenix.repo.ConfigRepoInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
/** J-A-7's rules: AdLogic's transitions, the ads they ask for, when content may show, and the interstitial quota. */
class AdRulesTest {
    private fun quota(limit: Int, sessionSec: Long = 1800) = FullScreenQuotaProvider(object : ConfigRepoInterface {
        override val appConfig = AppConfig.empty.copy(adConfig = AdConfigModel(limit, sessionSec))
    })

    private fun AdLogic.step(event: AdLogic.Event, state: AdLogic.State, ad: AdType, content: Boolean) {
        assertEquals(state, event(event))
        // Idling lets the work launched on the main dispatcher update the flows before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // runBlocking is there only to call the suspending first().
        runBlocking { assertEquals(ad, adTypeFlow.first()) }
        assertEquals(content, canDisplayContent.value)
    }

    @Test
    fun `with quota the main interstitial comes first, then banners and inner interstitials`() {
        val logic = AdLogic(quota(3), CoroutineScope(Dispatchers.Main))
        // Idled once after construction, so AdLogic's start-up work on the main dispatcher has run
        // before the first event.
        shadowOf(Looper.getMainLooper()).idle()
        // With quota, the main interstitial is asked for and content stays hidden until it is
        // dismissed.
        logic.step(ConfigurationDownloaded, StartingMainInterstitial, AdType.FullMain, false)
        logic.step(PageDidLoad, MainPageLoadedAwaitingDismiss, AdType.FullMain, false)
        logic.step(FullAdDismissed, AtMainScreen, AdType.BannerMain, true)
        logic.step(PageDidLoad, AtSecondaryInterstitialAwaitingDismiss, AdType.FullInternal, false)
        logic.step(FullAdDismissed, AtSecondaryScreen, AdType.BannerInternal, true)
        // Navigating to live asks for an internal interstitial with no banner. When that cannot
        // show, the state drops to no ad and content is visible.
        logic.step(NavigateToLive, ShowingNoBannerFullScreen, AdType.FullInternal, false)
        logic.step(CanNotDisplayFullScreenAd, AtNoAdScreen, AdType.None, true)
        logic.step(ReturnedToMain, AtMainScreen, AdType.BannerMain, true)
        // An event the state does not take changes nothing.
        logic.step(OpeningDeepLinkPage, AtMainScreen, AdType.BannerMain, true)
        // A web page opening hides content but keeps the main banner until the page loads, and
        // then an internal interstitial follows.
        logic.step(WebPageOpenedPageWillLoad, StartingInterstitialEligibleView, AdType.BannerMain, false)
        logic.step(PageDidLoad, AtSecondaryInterstitialAwaitingDismiss, AdType.FullInternal, false)
    }

    @Test
    fun `without quota the interstitial states are passed over and a deep link waits for its page`() {
        // A limit of 0 leaves no quota, so willDisplayAdIfNavigated is false from the start.
        val logic = AdLogic(quota(0), CoroutineScope(Dispatchers.Main))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(logic.willDisplayAdIfNavigated())
        // Configuration skips the main interstitial and goes straight to waiting for the page,
        // with content already shown.
        logic.step(ConfigurationDownloaded, MainInterstitialDismissedAwaitingPageLoad, AdType.None, true)
        logic.step(PageDidLoad, AtMainScreen, AdType.BannerMain, true)
        // A second page load moves from the main screen to the secondary one with an internal
        // banner instead of an interstitial.
        logic.step(PageDidLoad, AtSecondaryScreen, AdType.BannerInternal, true)
        // Opening a web page from the secondary screen without quota leaves the state unchanged.
        logic.step(WebPageOpenedPageWillLoad, AtSecondaryScreen, AdType.BannerInternal, true)
        // A deep-link start hides content until its page opens, and then rejoins the no-quota
        // path.
        logic.step(StartedByDeepLink, StartingFollowingDeepLink, AdType.None, false)
        logic.step(OpeningDeepLinkPage, MainInterstitialDismissedAwaitingPageLoad, AdType.None, true)
    }

    @Test
    fun `the quota counts loaded interstitials per session`() {
        // With a limit of 2, two consumed ads exhaust the quota, and after debugSession(1) ads are
        // allowed again.
        val limited = quota(2)
        assertTrue(limited.canDisplayAds())
        limited.markAdConsumed()
        assertTrue(limited.canDisplayAds())
        limited.markAdConsumed()
        assertFalse(limited.canDisplayAds())
        limited.debugSession(1)
        assertTrue(limited.canDisplayAds())
        // A session that has run out starts anew with the full limit.
        val shortSessions = quota(1, sessionSec = 0)
        // With zero-second sessions, one consumption against a limit of 1 still leaves ads
        // allowed.
        shortSessions.markAdConsumed()
        assertTrue(shortSessions.canDisplayAds())
    }
}
