/*
 * Inputs the fragment and its web client send to the web view model as a page loads, becomes
 * visible, fails, reloads or follows a link.
 */
package com.dalbenix.ui.webView

import com.dalbenix.model.ScreenKind

sealed interface WebViewEvent {
    data class PageLoading(val screenKind: ScreenKind) : WebViewEvent
    object ContentVisible : WebViewEvent
    object PageFinished : WebViewEvent
    data class PageLoadFailed(val reason: WebViewErrorReason) : WebViewEvent
    object ShouldReload : WebViewEvent
    data class TaboolaNav(val url: String) : WebViewEvent
}
