/*
 * Commands the web view model sends for the fragment to carry out: reload, load a URL, report a
 * navigation, or show an error dialog.
 */
package com.dalbenix.ui.webView

import com.dalbenix.model.AdParams

sealed interface WebViewAction {
    object Reload : WebViewAction
    object ShowLoadFailError : WebViewAction
    object ShowNoNetworkError : WebViewAction
    data class NavigateToUrl(val url: String) : WebViewAction
    data class OnNavigated(val url: String, val adParams: AdParams, val appHeaderType: String) : WebViewAction
}
