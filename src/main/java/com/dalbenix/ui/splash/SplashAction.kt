/*
 * Splash actions; ShowError carries the SplashActionError reason to display.
 */
package com.dalbenix.ui.splash

sealed class SplashAction {
    data class ShowError(val errorReason: SplashActionError) : SplashAction()
}
