/*
 * Kinds of web error, each paired with an integer severity from 0 to 2.
 */
package com.dalbenix.ui.webView

enum class WebErrSeverity(val severity: Int) {
    None(0),
    PageError(1),
    NetworkError(2)
}
