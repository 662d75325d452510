/*
 * Defines the closed set of events for the main screen: opening a browser or category item,
 * entering an inner category, filling and selecting tabs, navigation callbacks, deep links,
 * lifecycle changes, button presses, overlay backstack state and restoring config. Because the
 * class is sealed, a `when` over it can be checked for exhaustiveness, so a new variant shows up
 * wherever that check applies.
 */
package com.dalbenix.ui.main

import android.net.Uri
import androidx.lifecycle.Lifecycle
import com.dalbenix.api.responses.CategoryItemResponse
import com.dalbenix.model.AppConfig
import com.dalbenix.model.HeaderType
import com.dalbenix.model.ScreenNavModel
import com.dalbenix.model.TabSemantics
import com.dalbenix.model.TabsModel

sealed class MainFragmentEvent {
    data class OpenBrowser(
        val url: String,
        val headerType: HeaderType = HeaderType.PORTAL_ITEM,
    ) : MainFragmentEvent()

    /**
     * Same fields as OpenBrowser but with headerType first, so positional arguments differ between
     * the two; pass them by name.
     */
    data class OpenCategoryItem(
        val headerType: HeaderType = HeaderType.PORTAL_ITEM,
        val url: String,
    ) : MainFragmentEvent()

    data class NavigateToInnerCategory(
        val childCategories: List<CategoryItemResponse>?,
        val backCategoryName: String
    ) : MainFragmentEvent()

    data class PopulateTabs(
        val tabs: List<TabsModel>,
    ) : MainFragmentEvent()

    data class OnNavigationCallback(
        val screenNavModel: ScreenNavModel
    ) : MainFragmentEvent()

    data class DidNavigateToUrl(val screenNavModel: ScreenNavModel.WebPage) : MainFragmentEvent()
    data class MainFragmentStarted(val fromDeepLinkUri: Uri?) : MainFragmentEvent()

    data class OnLifecycle(val event: Lifecycle.Event) : MainFragmentEvent()

    object NavigationDestinationChanged : MainFragmentEvent()

    object CloseButtonPressed : MainFragmentEvent()

    /**
     * A plain class, unlike its data-class siblings, so two instances with the same flag are not
     * equal and get no generated toString.
     */
    class OverlayBackstack(
        val overlayExists: Boolean,
    ) : MainFragmentEvent()

    object OpenDrawerButtonPressed : MainFragmentEvent()
    object WebViewNavigated : MainFragmentEvent()
    data class RequestNavigatingToTab(val tabKind: TabSemantics) : MainFragmentEvent()
    data class SetSelectedTabId(val semantics: TabSemantics?) : MainFragmentEvent()
    data class NavigateToDeepLinkUri(val uri: Uri) : MainFragmentEvent()
    data class RestoreState(val appConfig: AppConfig?) : MainFragmentEvent()
}
