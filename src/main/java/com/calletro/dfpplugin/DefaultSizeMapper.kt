/*
 * Turns an ad type and a size name into a Size in dp, using the system display metrics for
 * full-width and full-screen sizes.
 */
package com.calletro.dfpplugin

import android.content.res.Resources
import com.calletro.plugins.advertisement.view.AdType
import com.calletro.plugins.advertisement.view.Size
import com.calletro.util.OSUtil
import com.google.android.gms.ads.AdSize

object DefaultSizeMapper: SizeMapper {
    /**
     * These smart banner heights are public vars, so other code can reassign them.
     */
    var SMART_BANNER_TABLET = 90
    var SMART_BANNER_PORTRAIT = 50
    var SMART_BANNER_LANDSCAPE = 32

    override fun map(adType: AdType, adviewSize: String): Size {

        val displayMetrics = Resources.getSystem().displayMetrics

        val widthPixels = displayMetrics.widthPixels
        val heightPixels = displayMetrics.heightPixels
        // densityDpi / 160 gives pixels per dp. For example, 1080 px wide at 480 dpi gives a
        // density of 3, which is 360 dp.
        val density = displayMetrics.densityDpi / 160f

        val widthDp = (widthPixels / density).toInt()
        val heightDp = (heightPixels / density).toInt()

        // The size name is matched before the ad type, so an interstitial requested as
        // "BOX_BANNER" still gets 300x250. Only unknown names fall through to adType.
        return when (adviewSize) {
            "BOX_BANNER" -> Size(300, 250)
            "SMART_BANNER" -> {
                // The tablet check comes first, so tablets get the tablet height in either
                // orientation. Portrait is detected when the pixel height exceeds the pixel width.
                when {
                    OSUtil.isTablet() -> Size(widthDp, SMART_BANNER_TABLET)
                    heightPixels > widthPixels -> Size(widthDp, SMART_BANNER_PORTRAIT)
                    else -> Size(widthDp, SMART_BANNER_LANDSCAPE)
                }
            }
            "BANNER" -> {
                val size = if (OSUtil.isTablet())
                    AdSize.LEADERBOARD else AdSize.BANNER

                Size(size.width, size.height)
            }

            else -> when (adType) {
                AdType.INTERSTITIAL -> Size(widthDp, heightDp)

                else -> {
                    val size = AdSize.BANNER
                    Size(size.width, size.height)
                }
            }
        }
    }

}
