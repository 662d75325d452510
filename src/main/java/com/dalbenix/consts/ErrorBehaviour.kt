/*
 * Data holder for a set of WebView error reasons, supplied by BehaviourModule from a preset.
 */
package com.dalbenix.consts

import com.dalbenix.ui.webView.WebViewErrorReason
import javax.inject.Singleton

@Singleton
data class ErrorBehaviour(
    val ignoredWebViewErrors: Set<WebViewErrorReason>,
)
