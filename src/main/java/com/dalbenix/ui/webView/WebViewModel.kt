/*
 * Turns WebView page events and messages from the JavaScript bridge into a WebViewState, which
 * holds the loading progress and whether content may show while an ad is pending, and into one-off
 * WebViewActions. The init block starts two coroutines: one sends bridge messages to
 * onCommandFromJavascript, and the other writes adLogic's canDisplayContent into notAwaitingAd.
 * Finish and failure events go through onPageFinishedLoading, which drops reasons listed in
 * errorBehaviour.ignoredWebViewErrors. It then lets onPageError rank errors by severity, so an
 * existing error is replaced only by a strictly more severe reason. screenKind is set by each
 * PageLoading event and decides whether an interstitial is expected after a route change.
 */
package com.dalbenix.ui.webView

import androidx.lifecycle.viewModelScope
import com.dalbenix.ads.AdLogic
import com.dalbenix.consts.Constants
import com.dalbenix.consts.ErrorBehaviour
import com.dalbenix.model.AdParams
import com.dalbenix.model.ScreenKind
import com.dalbenix.utils.BaseFlowViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class WebViewModel @Inject constructor(
    private val adLogic: AdLogic,
    private val errorBehaviour: ErrorBehaviour
) : BaseFlowViewModel<WebViewState, WebViewEvent, WebViewAction>() {
    /**
     * Its messagesFlow is collected in init for as long as viewModelScope lives.
     */
    val bridge: WebToNativeBridge = WebToNativeBridge()
    /**
     * Overwritten by every PageLoading event; only WebPage lets expectingInterstitial return true.
     */
    var screenKind: ScreenKind = ScreenKind.WebPage

    /**
     * A getter, so each copy starts from the current viewState rather than a value captured
     * earlier.
     */
    private val vs get() = viewState

    init {
        // Set before the collectors start, so their copy calls have a base state; content may show
        // until adLogic says otherwise.
        setVs(WebViewState(loadingState = LoadingState.Default, notAwaitingAd = true))

        viewModelScope.launch {
            bridge.messagesFlow.collect {
                onCommandFromJavascript(it)
            }
        }

        viewModelScope.launch {
            adLogic.canDisplayContent.collect { canDisplay ->
                Timber.v("Can display content $canDisplay")
                // Each emission overwrites notAwaitingAd, including a value just set by
                // RouteChangeComplete.
                setVs(viewState.copy(notAwaitingAd = canDisplay))
            }
        }
    }

    /**
     * All state writes go through here so every change is logged.
     */
    private fun setVs(value: WebViewState) {
        viewState = value
        Timber.v("WebViewState: ${viewState.loadingState}, ${viewState.notAwaitingAd}")
    }

    override fun handleEvents(event: WebViewEvent) {
        Timber.v("Event: $event")
        when (event) {
            WebViewEvent.PageFinished -> {
                // Both success signals take the same path; the reason only matters for the ignore
                // list and the logs.
                onPageFinishedLoading(WebViewErrorReason.FinishedLoading)
            }

            WebViewEvent.ContentVisible -> {
                onPageFinishedLoading(WebViewErrorReason.BeginningToShowSomething)
            }

            is WebViewEvent.TaboolaNav -> {
                // Forwarded as a navigation action with no state change.
                emitAction(WebViewAction.NavigateToUrl(event.url))
            }

            is WebViewEvent.PageLoadFailed -> {
                onPageFinishedLoading(event.reason)
            }

            is WebViewEvent.PageLoading -> {
                // Stored before the state change so a later RouteChangeComplete checks the kind of
                // the page now loading.
                screenKind = event.screenKind
                onPageLoading()
            }

            WebViewEvent.ShouldReload -> {
                onShouldReload()
            }
        }
    }

    private fun onPageLoading() {
        setVs(vs.copy(loadingState = LoadingState.Loading))
    }

    private fun onPageFinishedLoading(errorReason: WebViewErrorReason) {
        // An ignored reason leaves state untouched and emits nothing, even when it is a success
        // reason.
        if (errorReason in errorBehaviour.ignoredWebViewErrors)
            return

        // The state is read when the coroutine runs, not when the event arrived.
        viewModelScope.launch {
            Timber.v("FinishedLoading. Reason: $errorReason, ${viewState.loadingState}")
            val loadingState = viewState.loadingState
            val state = when {
                // A success clears loading only outside an error state; a finish after an error
                // goes through onPageError, where severity decides.
                !errorReason.isError && loadingState !is LoadingState.InErrorState -> {
                    vs.copy(loadingState = LoadingState.LoadingDone)
                }

                else -> {
                    // The action is emitted before the new state is set.
                    val (action, state) = onPageError(errorReason, loadingState)
                    if (action != null)
                        emitAction(action)
                    vs.copy(loadingState = state)
                }
            }
            setVs(state)
        }
    }

    private fun onPageError(
        reason: WebViewErrorReason,
        loadingState: LoadingState
    ): Pair<WebViewAction?, LoadingState> {
        // Only NoNetwork and WebReportFailure carry a severity; every other reason maps to None.
        val severity = when (reason) {
            WebViewErrorReason.NoNetwork -> WebErrSeverity.NetworkError
            WebViewErrorReason.WebReportFailure -> WebErrSeverity.PageError
            else -> WebErrSeverity.None
        }
        Timber.v("Page error: Reason: $reason, Severity: $severity, State $loadingState")
        // An existing error of equal or higher severity is kept as is
        val nextState: Pair<WebViewAction?, LoadingState> =
            if (loadingState is LoadingState.InErrorState && loadingState.loadingState.severity >= severity.severity)
                // For example, a second NoNetwork while already in a NoNetwork error state returns
                // no action, so the message is not shown twice.
                null to loadingState
            else when (reason) {
                WebViewErrorReason.NoNetwork ->
                    WebViewAction.ShowNoNetworkError to LoadingState.InErrorState(severity)

                WebViewErrorReason.WebReportFailure ->
                    WebViewAction.ShowLoadFailError to LoadingState.InErrorState(severity)

                // Minor and cancelled failures keep the current state, so Loading stays Loading.
                WebViewErrorReason.MinorHttpFailure -> null to loadingState
                WebViewErrorReason.Cancelled -> null to loadingState
                // A success reason reaches this point only when it outranks the stored error,
                // which it then clears.
                WebViewErrorReason.FinishedLoading -> null to LoadingState.LoadingDone
                WebViewErrorReason.BeginningToShowSomething -> null to LoadingState.LoadingDone
            }
        return nextState
    }

    private fun onShouldReload() {
        // Resets to Loading and drops any error state, so a later finish can mark LoadingDone.
        setVs(viewState.copy(loadingState = LoadingState.Loading))
        emitAction(WebViewAction.Reload)
    }

    private fun onCommandFromJavascript(command: WebToNativeCommands) {
        when (command) {
            is WebToNativeCommands.InvalidCommand -> {
                Timber.e("Invalid command: ${command.raw}")
            }

            is WebToNativeCommands.LoopbackResponse -> {
                Timber.d("Loopback returned with $command")
            }

            is WebToNativeCommands.ReportCustomisationParams -> {
                Timber.v("Custom params $command")
            }

            is WebToNativeCommands.RouteChangeStart -> {
                setVs(vs.copy(loadingState = LoadingState.Loading))
            }

            is WebToNativeCommands.RouteChangeComplete -> {
                // An interstitial is expected only on a WebPage screen when adLogic would show one
                // on navigation and the page allows it; content then waits until canDisplayContent
                // emits true.
                val willShowInterstitial = expectingInterstitial() && command.canShowInterstitial
                setVs(vs.copy(notAwaitingAd = !willShowInterstitial))
                emitAction(
                    WebViewAction.OnNavigated(
                        command.url,
                        AdParams(
                            interstitialEnabled = command.canShowInterstitial,
                            customParams = command.customParams
                        ),
                        command.applicationPageType
                    )
                )
            }

            is WebToNativeCommands.RouteChangeError -> {
                Timber.w("Router error ${command.url}")
                val reason =
                    if (command.cancelled) WebViewErrorReason.Cancelled
                    else WebViewErrorReason.WebReportFailure
                // Goes back through handleEvents, so route errors follow the same ignore list and
                // severity rules as WebView failures.
                handleEvents(WebViewEvent.PageLoadFailed(reason))
            }
        }
    }

    private fun expectingInterstitial(): Boolean {
        return screenKind == ScreenKind.WebPage &&
                adLogic.willDisplayAdIfNavigated()
    }

    companion object {
        /**
         * True if the url starts with any listed scheme or any regex matches the whole url.
         */
        fun shouldOpenWebViewInside(url: String): Boolean {
            return Constants.urlSchemesForInnerRedirections.any { url.startsWith(it) } ||
                    Constants.urlRegexForInnerRedirections.any { r -> r.matches(url) }
        }
    }
}
