/*
 * Sealed set of web page loading states; an error state carries its severity.
 */
package com.dalbenix.ui.webView

sealed interface LoadingState {
    data class InErrorState(val loadingState: WebErrSeverity) : LoadingState
    object Loading : LoadingState
    object LoadingDone : LoadingState
    object Default : LoadingState
}
