package com.calletro.dfpplugin

import com.calletro.plugins.advertisement.view.AdType
import com.calletro.plugins.advertisement.view.Size

/** Maps an ad type and a placement's size name to the size in dp to lay the ad out at. */
interface SizeMapper {
    fun map(adType: AdType, adviewSize: String): Size
}
