/*
 * Maps a tab identifier, ignoring case, to a tab meaning and then to the screen model to open.
 */
package com.dalbenix.repo

import com.dalbenix.model.AdParams
import com.dalbenix.model.HeaderType
import com.dalbenix.model.ScreenKind
import com.dalbenix.model.ScreenNavModel
import com.dalbenix.model.TabSemantics

object TabSemanticsResolver {
    fun resolveScreenNavModel(id: String, headerType: HeaderType, adParams: AdParams, absoluteUrl: String): ScreenNavModel {
        // Settings ignores adParams and absoluteUrl. Live gets a WebPage marked ScreenKind.Live.
        // Vod, News, Home and Other all get a plain WebPage with no explicit screenKind.
        return when (resolveTabSemantics(id)) {
            TabSemantics.Settings -> {
                ScreenNavModel.Settings(headerType)
            }

            TabSemantics.Live -> {
                ScreenNavModel.WebPage(headerType, adParams, url = absoluteUrl, screenKind = ScreenKind.Live)
            }


            else -> {
                ScreenNavModel.WebPage(headerType, adParams, url = absoluteUrl)
            }
        }
    }

    fun resolveTabSemantics(id: String): TabSemantics {
        // Lowercasing makes "LIVE" and "Live" match; an unknown or empty id yields Other.
        return when (id.lowercase()) {
            "live" -> TabSemantics.Live
            "vod" -> TabSemantics.Vod
            "news" -> TabSemantics.News
            "settings" -> TabSemantics.Settings
            "home" -> TabSemantics.Home
            else -> TabSemantics.Other
        }
    }
}
