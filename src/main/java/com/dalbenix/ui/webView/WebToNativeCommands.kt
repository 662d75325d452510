/*
 * Typed commands built from page messages. Each subclass mirrors one action's args, and
 * InvalidCommand covers unrecognised actions.
 */
package com.dalbenix.ui.webView

import com.dalbenix.model.CustomParams

sealed class WebToNativeCommands {
    /**
     * raw holds the whole original JSON message, not only the action name.
     */
    data class InvalidCommand(val raw: String?) : WebToNativeCommands()

    data class RouteChangeStart(
        val url: String,
        val shallow: Boolean,
    ) : WebToNativeCommands()

    /**
     * canShowInterstitial is filled from the page's shouldShowMaavaron key and customParams from
     * custParams.
     */
    data class RouteChangeComplete(
        val url: String,
        val swallow: Boolean,

        val title: String,
        val pageType: String,
        val applicationPageType: String,
        val canShowInterstitial: Boolean,
        val customParams: CustomParams
    ) : WebToNativeCommands()

    data class LoopbackResponse(
        val payload: String,
        val id: String
    ) : WebToNativeCommands()

    data class RouteChangeError(
        val cancelled: Boolean,
        val url: String,
        val swallow: Boolean
    ) : WebToNativeCommands()

    data class ReportCustomisationParams (
        val stub: String
    ) : WebToNativeCommands()
}
