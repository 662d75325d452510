/*
 * An immutable state snapshot that WebViewModel replaces through copy.
 */
package com.dalbenix.ui.webView

data class WebViewState(
    val loadingState: LoadingState,
    val notAwaitingAd: Boolean
)
