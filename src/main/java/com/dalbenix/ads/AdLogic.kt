/*
 * Tracks the app's navigation and ad display through a state machine, turning incoming events into
 * which ad type to request and whether page content may be shown. Callers pass an Event to
 * event(). When the full-screen quota provider forbids full-screen ads, redirectByState rewrites
 * the machine's result. On a real state change, onEnteringState publishes an AdType on adTypeFlow.
 * Separately, a coroutine collects the machine's state flow and maps each state to the
 * canDisplayContent flag. Both flows are updated through the injected scope, so consumers see them
 * asynchronously from event()'s return.
 */
package com.dalbenix.ads

import com.dalbenix.ads.AdLogic.Event.*
import com.dalbenix.ads.AdLogic.State.*
import com.dalbenix.utils.StateMachine
import com.dalbenix.utils.can
import com.dalbenix.utils.does
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class AdLogic @Inject constructor(
    val fullScreenPolicy: FullScreenQuotaProvider,
    private val scope: CoroutineScope
){
    /**
     * Starts at AdType.None. Because this is a StateFlow, emitting the type it already holds wakes
     * no collector, so repeated requests for the same ad are collapsed.
     */
    private val _adTypeFlow = MutableStateFlow(AdType.None)
    val adTypeFlow: Flow<AdType> = _adTypeFlow

    /**
     * False matches the Start state, where content stays hidden until the collector below reports
     * otherwise.
     */
    private val _canDisplayContent = MutableStateFlow(false)
    val canDisplayContent: StateFlow<Boolean> get() = _canDisplayContent

    init {
        // Each state the machine publishes is mapped to a visibility flag here, in the injected
        // scope rather than inside event(), so the flag can lag a transition.
        scope.launch {
            stateMachine.stateFlow.collect {
                val canDisplay = canDisplayContent(it)
                Timber.v("Reporting $it -> can display = $canDisplay")
                _canDisplayContent.emit(canDisplay)
            }
        }
    }

    /**
     * Feeds one event through the machine and applies any quota redirect. Only when the resulting
     * state differs from the one before does it run the entry action, and it returns the machine's
     * state after that action. Example: at AtMainScreen with ads forbidden, PageDidLoad yields
     * AtSecondaryInterstitialAwaitingDismiss, the redirect turns it into AtSecondaryScreen, and
     * BannerInternal is requested instead of FullInternal. A self-transition such as
     * ReturnedToMain at AtMainScreen requests nothing.
     */
    fun event(event: Event): State {
        val prev = stateMachine.stateFlow.value
        var new = redirectByState(stateMachine.onEvent(event))
        if(new != prev) {
            val entered = onEnteringState(new)
            Timber.v("State transition: $prev[$event] -> $new")
            new = entered
        }
        return new
    }

    fun willDisplayAdIfNavigated(): Boolean {
        // Once the start-up interstitial is over, the page's load leads to the main screen with no ad.
        return fullScreenPolicy.canDisplayAds() && stateMachine.stateFlow.value != MainInterstitialDismissedAwaitingPageLoad
    }

    // Skips past interstitial states when no full-screen ad may be shown
    private fun redirectByState(input: State): State {
        // Queried once, so all three checks see the same quota answer.
        val canDisplay = fullScreenPolicy.canDisplayAds()
        val redirected : State
        // The redirect fires a second event into the machine. StartingMainInterstitial becomes
        // MainInterstitialDismissedAwaitingPageLoad, which has no entry action, so no FullMain ad
        // is requested.
        if (input == StartingMainInterstitial && !canDisplay) {
            redirected = stateMachine.onEvent(CanNotDisplayFullScreenAd)
        } else if (input == AtSecondaryInterstitialAwaitingDismiss && !canDisplay) {
            redirected = stateMachine.onEvent(CanNotDisplayFullScreenAd)
        } else if (input == StartingInterstitialEligibleView && !canDisplay) {
            // StartingInterstitialEligibleView is redirected to AtNoAdScreen, whose entry action
            // requests AdType.None.
            redirected = stateMachine.onEvent(CanNotDisplayFullScreenAd)
        } else {
            redirected = input
        }
        if(redirected != input) {
            Timber.v("Redirect: $input -> $redirected")
        }
        return redirected
    }

    /**
     * Start, MainPageLoadedAwaitingDismiss, MainInterstitialDismissedAwaitingPageLoad and
     * StartingInterstitialEligibleView fall to the else branch and leave the last requested ad
     * type in place.
     */
    private fun onEnteringState(state: State): State {
        when (state) {
            AtNoAdScreen -> requireAd(AdType.None)
            AtMainScreen -> requireAd(AdType.BannerMain)
            AtSecondaryScreen -> requireAd(AdType.BannerInternal)
            AtSecondaryInterstitialAwaitingDismiss -> requireAd(AdType.FullInternal)
            StartingMainInterstitial -> requireAd(AdType.FullMain)
            StartingFollowingDeepLink -> requireAd(AdType.None)
            ShowingNoBannerFullScreen -> requireAd(AdType.FullInternal)
            else -> {}
        }
        // Returns the machine's current state rather than the argument, so event() reports
        // whatever the machine holds after entry.
        return stateMachine.stateFlow.value
    }

    private fun requireAd(type: AdType) {
        // Emission is launched, not awaited, so when the scope's dispatcher defers it, the new ad
        // type reaches collectors after event() has returned.
        scope.launch {
            Timber.v("Requesting $type")
            _adTypeFlow.emit(type)
        }
    }

    /**
     * Hides content during start-up, while a main or secondary interstitial is pending or showing,
     * and for the no-banner full-screen view. Every other state shows it, including
     * MainInterstitialDismissedAwaitingPageLoad.
     */
    private fun canDisplayContent(state: State): Boolean {
        return when(state) {
            in listOf(
                Start,
                StartingFollowingDeepLink,
                StartingMainInterstitial,
                MainPageLoadedAwaitingDismiss,
                StartingInterstitialEligibleView,
                AtSecondaryInterstitialAwaitingDismiss,
                ShowingNoBannerFullScreen) -> false
            else -> true
        }
    }

    /**
     * Transition table starting at Start, where each can() lists the events a state accepts and
     * the state each one leads to. StartedByDeepLink is accepted in every state except
     * StartingFollowingDeepLink and StartingInterstitialEligibleView. Pairs not listed reach the
     * default handler, which logs them.
     */
    private val stateMachine: StateMachine<State, Event> = StateMachine(
        Start,
        can(Start,
            does(ConfigurationDownloaded, StartingMainInterstitial),
            does(StartedByDeepLink, StartingFollowingDeepLink),
            does(CanNotDisplayFullScreenAd, AtMainScreen)
        ),
        can(StartingFollowingDeepLink,
            does(OpeningDeepLinkPage, StartingMainInterstitial)
        ),
        can(StartingMainInterstitial,
            does(FullAdDismissed, MainInterstitialDismissedAwaitingPageLoad),
            does(PageDidLoad, MainPageLoadedAwaitingDismiss),
            does(CanNotDisplayFullScreenAd, MainInterstitialDismissedAwaitingPageLoad),
            does(StartedByDeepLink, StartingFollowingDeepLink)
        ),
        can(MainInterstitialDismissedAwaitingPageLoad,
            does(CanNotDisplayFullScreenAd, AtMainScreen),
            does(PageDidLoad, AtMainScreen),
            does(StartedByDeepLink, StartingFollowingDeepLink)
        ),
        can(MainPageLoadedAwaitingDismiss,
            does(CanNotDisplayFullScreenAd, AtMainScreen),
            does(FullAdDismissed, AtMainScreen),
            does(StartedByDeepLink, StartingFollowingDeepLink)
        ),
        can(AtMainScreen,
            does(PageDidLoad, AtSecondaryInterstitialAwaitingDismiss),
            does(NavigateToLive, ShowingNoBannerFullScreen),
            does(NavigateToNoAdScreen, AtNoAdScreen),
            does(ReturnedToMain, AtMainScreen),
            does(StartedByDeepLink, StartingFollowingDeepLink),
            does(WebPageOpenedPageWillLoad, StartingInterstitialEligibleView)
        ),
        can(StartingInterstitialEligibleView,
            does(CanNotDisplayFullScreenAd, AtNoAdScreen),
            does(PageDidLoad, AtSecondaryInterstitialAwaitingDismiss),
            does(FullAdDismissed, AtSecondaryScreen) { _, _ -> Timber.w("Full ad dismissed before page load to give it CustParams") }
        ),
        can(AtSecondaryInterstitialAwaitingDismiss,
            does(CanNotDisplayFullScreenAd, AtSecondaryScreen),
            does(FullAdDismissed, AtSecondaryScreen),
            does(StartedByDeepLink, StartingFollowingDeepLink)
        ),
        can(ShowingNoBannerFullScreen,
            does(CanNotDisplayFullScreenAd, AtNoAdScreen),
            does(FullAdDismissed, AtNoAdScreen),
            does(PageDidLoad, AtNoAdScreen),
            does(StartedByDeepLink, StartingFollowingDeepLink)
        ),
        can(AtSecondaryScreen,
            does(PageDidLoad, AtSecondaryInterstitialAwaitingDismiss),
            does(NavigateToLive, ShowingNoBannerFullScreen),
            does(NavigateToNoAdScreen, AtNoAdScreen),
            does(ReturnedToMain, AtMainScreen),
            does(CanNotDisplayFullScreenAd, AtSecondaryScreen),
            does(StartedByDeepLink, StartingFollowingDeepLink)
        ),
        can(AtNoAdScreen,
            does(ReturnedToMain, AtMainScreen),
            does(PageDidLoad, AtSecondaryInterstitialAwaitingDismiss),
            does(NavigateToLive, ShowingNoBannerFullScreen),
            does(NavigateToNoAdScreen, AtNoAdScreen),
            does(StartedByDeepLink, StartingFollowingDeepLink)
        )
    ).withDefaultEventHandler { state, event -> Timber.v("Unexpected transition: ${state.name}[${event.name}]") }

    /**
     * Screen and ad phases of the flow. Start is the initial state, and StartingFollowingDeepLink
     * accepts only OpeningDeepLinkPage.
     */
    enum class State {
        Start,
        StartingFollowingDeepLink,
        StartingMainInterstitial,
        MainPageLoadedAwaitingDismiss,
        MainInterstitialDismissedAwaitingPageLoad,
        AtMainScreen,
        StartingInterstitialEligibleView,
        AtSecondaryInterstitialAwaitingDismiss,
        AtSecondaryScreen,
        ShowingNoBannerFullScreen,
        AtNoAdScreen
    }

    /**
     * Inputs to event(). CanNotDisplayFullScreenAd is also sent internally by redirectByState.
     */
    enum class Event {
        ConfigurationDownloaded,
        StartedByDeepLink,
        OpeningDeepLinkPage,
        CanNotDisplayFullScreenAd,
        ReturnedToMain,
        FullAdDismissed,
        WebPageOpenedPageWillLoad,
        PageDidLoad,
        NavigateToLive,
        NavigateToNoAdScreen
    }

}
