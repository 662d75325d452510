/*
 * Singleton error reasons carried by SplashAction.ShowError, from network failure to required app
 * update.
 */
package com.dalbenix.ui.splash

sealed interface SplashActionError {

    object NetworkError : SplashActionError

    object RecoverableError : SplashActionError

    object TerminalError : SplashActionError

    object AppShouldBeUpdatedError : SplashActionError

}
