/*
 * Closed set of singleton splash loading states: loading, success, two failure kinds, and Default.
 */
package com.dalbenix.ui.splash

sealed class LoadingStatus {
    object IsLoading : LoadingStatus()
    object FinishedSuccessfully : LoadingStatus()
    object RecoverableFailure : LoadingStatus()
    object NonRecoverableFailure : LoadingStatus()
    object Default : LoadingStatus()
}
