/*
 * Predefined behaviour values returned by the DI modules, so changing behaviour means pointing a
 * provider at a different preset.
 */
package com.dalbenix.consts

import com.dalbenix.ui.webView.WebViewErrorReason
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object SpecialBehaviourPresets {
    /**
     * Loader off, interstitials on, and a timeout of 6 seconds.
     */
    val systemSpecialBehaviour = SpecialBehaviour(
        loaderEnabled = false,
        interstitialsEnabled = true,
        interstitialTimeout = 6.toDuration(DurationUnit.SECONDS),
    )

    /**
     * The empty set leaves no WebView error reason in the ignored set.
     */
    val alarmBehaviour = ErrorBehaviour(setOf())

    val noWebViewAlarmsBehaviour = ErrorBehaviour(
        setOf(
            WebViewErrorReason.NoNetwork,
            WebViewErrorReason.WebReportFailure,
        )
    )
}
