/*
 * Lists the one-off actions the main screen can be asked to perform. Two open a web page model, in
 * a browser or an overlay; the rest carry categories, ad details, a tab target, or nothing.
 */
package com.dalbenix.ui.main

import com.dalbenix.ads.AdType
import com.dalbenix.api.responses.CategoryItemResponse
import com.dalbenix.model.AdParams
import com.dalbenix.model.ScreenNavModel
import com.dalbenix.model.TabsModel

/**
 * Because the interface is sealed, a `when` over these actions must cover every subtype or add an
 * else branch.
 */
sealed interface MainFragmentViewAction {

    data class OpenBrowserWithUrl(val navModel: ScreenNavModel.WebPage) : MainFragmentViewAction
    data class OpenOverlayWithUrl(val navModel: ScreenNavModel.WebPage) : MainFragmentViewAction
    data class NavigateToInnerCategory(
        val childCategories: List<CategoryItemResponse>?,
        val backCategoryName: String
    ) : MainFragmentViewAction

    object DismissAllOverlays : MainFragmentViewAction
    data class RenderAd(val type: AdType, val adUnit: String, val adParams: AdParams) : MainFragmentViewAction
    object OpenCategoryOverlay : MainFragmentViewAction
    data class GoToTab(val tabsModel: TabsModel, val ordinal: Int) : MainFragmentViewAction
    object Reset : MainFragmentViewAction
}
