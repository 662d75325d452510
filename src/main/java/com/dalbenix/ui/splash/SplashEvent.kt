/*
 * Splash inputs: fetching or retrying config, animation end, and a possibly null deeplink Uri.
 */
package com.dalbenix.ui.splash

import android.net.Uri

sealed interface SplashEvent {
    object FetchConfiguration : SplashEvent

    object SplashAnimationEnded : SplashEvent

    object RetryFetchConfig : SplashEvent

    data class DeeplinkUri(val uri: Uri?) : SplashEvent
}
