/*
 * Checks how the ad plugin picks ad sizes from an ad type and a placement name, and that the
 * audience helper posts its app_presented event to a stub server. The expected sizes for
 * full-width and full-screen ads are computed in dp from the system display metrics.
 */
package com.calletro.dfpplugin

import android.content.res.Resources
import com.calletro.audience.AudienceHelper
import com.calletro.genericapp.application.GenericApplication
import com.calletro.plugins.advertisement.view.AdType
import com.google.android.gms.ads.AdSize
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.AudienceServer

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class AdsAndAudienceTest {
    @Test
    fun adSizesFollowTypeAndPlacementName() {
        // BOX_BANNER maps to 300x250, SMART_BANNER to the smart size and any other name to the
        // plain banner; an interstitial yields the single size FULL_BANNER.
        assertEquals(AdSize(300, 250), DefaultAdSizeMapper.map(AdType.INLINE_BANNER, "BOX_BANNER"))
        assertEquals(AdSize.SMART_BANNER, DefaultAdSizeMapper.map(AdType.INLINE_BANNER, "SMART_BANNER"))
        assertEquals(AdSize.BANNER, DefaultAdSizeMapper.map(AdType.INLINE_BANNER, "OTHER"))
        assertEquals(AdSize.FULL_BANNER, DefaultAdSizeMapper.adSizes(AdType.INTERSTITIAL, "BOX_BANNER").single())
        val metrics = Resources.getSystem().displayMetrics
        // Converts pixels to dp: 1080 px at 480 dpi gives 1080 / 3 = 360 dp, and toInt drops any
        // fraction.
        val widthDp = (metrics.widthPixels / (metrics.densityDpi / 160f)).toInt()
        val heightDp = (metrics.heightPixels / (metrics.densityDpi / 160f)).toInt()
        assertEquals("300x250", DefaultSizeMapper.map(AdType.SCREEN_BANNER, "BOX_BANNER").toString())
        // The smart banner spans the full width and is 50 dp high in portrait, 32 dp otherwise.
        val smartHeight = if (metrics.heightPixels > metrics.widthPixels) 50 else 32
        assertEquals("${widthDp}x$smartHeight", DefaultSizeMapper.map(AdType.INLINE_BANNER, "SMART_BANNER").toString())
        assertEquals("${widthDp}x$heightDp", DefaultSizeMapper.map(AdType.INTERSTITIAL, "").toString())
        // A screen banner with no name falls back to 320x50.
        assertEquals("320x50", DefaultSizeMapper.map(AdType.SCREEN_BANNER, "").toString())
    }

    @Test
    fun appPresentedEventIsPostedToTheAudienceEndpoint() {
        val server = AudienceServer().start().pointAppAtIt()
        try {
            // toBlocking().first() waits for the first answer, which is the server's raw body.
            val answer = AudienceHelper().sendEvent(RuntimeEnvironment.getApplication()).toBlocking().first()
            assertEquals("{\"accepted\":1}", answer)
            assertEquals(listOf("app_presented"), server.eventNames())
        } finally {
            // Stopped in finally, so a failed assertion still releases the server.
            server.stop()
        }
    }
}
