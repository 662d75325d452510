package com.dalbenix.ui.webView

/**
 * isError marks which reasons count as real failures; only WebReportFailure and NoNetwork are
 * true.
 */
enum class WebViewErrorReason (val isError: Boolean) {
    Cancelled(false),
    MinorHttpFailure(false),
    WebReportFailure(true),
    NoNetwork(true),

    // not really an error, but it's the closest I can think of
    BeginningToShowSomething(false),
    FinishedLoading(false)
}
