/*
 * Holds one tab's label, link, colours, icon sources and the screen it opens as one parcelable
 * value.
 */
package com.dalbenix.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import coil.memory.MemoryCache

@Parcelize
data class TabsModel(
    val tabText: String?,
    val tabUrl: String?,
    val tabSemantics: TabSemantics,
    val originalImageUrl: String,
    val drawableUrlInCache: MemoryCache.Key?,
    val colorStandard: String?,
    val colorSelected: String?,
    val headerType: HeaderType,
    val targetNavModel: ScreenNavModel
) : Parcelable
