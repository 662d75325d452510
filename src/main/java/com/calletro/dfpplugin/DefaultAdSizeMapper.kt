/*
 * Maps an ad type and a size name to a Google Mobile Ads AdSize. adSizes wraps the single result
 * of map in a one-element array.
 */
package com.calletro.dfpplugin

import com.calletro.plugins.advertisement.view.AdType
import com.calletro.util.OSUtil
import com.google.android.gms.ads.AdSize

object DefaultAdSizeMapper: AdSizeMapper {
    override fun adSizes(adType: AdType, adviewSize: String): Array<AdSize> {

        return arrayOf(map(adType, adviewSize))
    }

    override fun map(adType: AdType, adviewSize: String): AdSize =

            when (adType) {
                AdType.INTERSTITIAL -> AdSize.FULL_BANNER
                AdType.SCREEN_BANNER -> AdSize.BANNER
                // Only inline banners read adviewSize. For example, "BANNER" becomes LEADERBOARD
                // on a tablet, and any unknown name falls back to BANNER.
                AdType.INLINE_BANNER -> when (adviewSize) {
                    "BOX_BANNER" -> AdSize(300, 250)
                    "SMART_BANNER" -> AdSize.SMART_BANNER
                    "BANNER" -> if(OSUtil.isTablet()) AdSize.LEADERBOARD else AdSize.BANNER
                    else -> AdSize.BANNER
                }
            }
}
