package com.dalbenix.ads

import android.content.Context
import com.dalbenix.dalbenix.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Ad Manager unit ids per ad type, from the string array R.array.ad_units (in AdType order).
 */
class AdUnits @Inject constructor(@ApplicationContext context: Context) {
    private val units: Array<String> = context.resources.getStringArray(R.array.ad_units)
    val flavour: String = context.getString(R.string.ad_units_flavour)

    operator fun get(type: AdType): String = units[type.ordinal]
}
