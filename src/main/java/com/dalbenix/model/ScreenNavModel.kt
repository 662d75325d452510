/*
 * Defines the destination screens as a closed set of parcelable variants, each passing its
 * ScreenKind to the base class so callers can branch on kind.
 */
package com.dalbenix.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ScreenNavModel(
    val kind: ScreenKind
) : Parcelable {
    @Parcelize
    data class WebPage(
       val headerType: HeaderType,
        val adParams: AdParams,
        val url: String?,
        val screenKind: ScreenKind = ScreenKind.WebPage,
    ) : ScreenNavModel(screenKind)

    @Parcelize
    data class Settings(
        val headerType: HeaderType
    ) : ScreenNavModel(ScreenKind.Settings)

    @Parcelize
    data class Categories(
        val headerType: HeaderType
    ) : ScreenNavModel(ScreenKind.Categories)
}
