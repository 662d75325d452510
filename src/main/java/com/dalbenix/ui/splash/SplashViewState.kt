/*
 * Immutable splash screen state that SplashViewModel replaces through copy on every change.
 */
package com.dalbenix.ui.splash

import android.net.Uri
import com.dalbenix.model.AppConfig

data class SplashViewState(
    val loadingStatus: LoadingStatus,
    val appConfig: AppConfig?,
    val deepLink: Uri?,

    val readyToContinue: Boolean
)
