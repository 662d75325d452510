/*
 * Tracks which ad parameters and header type belong to the screen now shown, as a small state
 * machine fed by two entry points. startSessionByAppControl records values chosen before
 * navigation, and the next onRouterEvent turns them into NavigatedToAppElement, preferring those
 * stored values over the router's. Every later router event replaces the state with the router's
 * own values. Readers either take the header at once with a fallback, or suspend in getAdParams
 * until some state carries non-empty ad params.
 */
package com.dalbenix.ui.main

import com.dalbenix.model.AdParams
import com.dalbenix.model.HeaderType
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import timber.log.Timber

/**
 * State manager, that collects router events.
 * Determine [HeaderType] and advertisement params that should be shown in a current app Screen.
 *
 * [AdAndHeaderStateManager] updates [state] based on the ad params and header type passed to the
 * following public API:
 * - [startSessionByAppControl]
 * - [onRouterEvent]
 */
@Singleton
class AdAndHeaderStateManager @Inject constructor() {
  /**
   * Mirrors state so that getAdParams can suspend until a later state arrives; it is written only
   * through the state setter.
   */
  private val _stateFlow: MutableStateFlow<State> = MutableStateFlow(State.Init)

  /**
   * Assigning this publishes the value to _stateFlow before storing it in the backing field.
   */
  private var state: State = State.Init
    set(value) {
      _stateFlow.value = value
      field = value
    }

  fun startSessionByAppControl(adParams: AdParams?, headerType: HeaderType?) {
    Timber.v("Session start from app control")
    // A null ad params value becomes AdParams.empty, so getAdParams keeps waiting rather than
    // returning it.
    state = State.WillNavigateToAppElement(adArgs = adParams ?: AdParams.empty, headerType = headerType)
  }

  fun onRouterEvent(adParams: AdParams, headerType: HeaderType?) {
    // Example: after startSessionByAppControl(A, null), onRouterEvent(B, H) yields
    // NavigatedToAppElement(A, H), and a following onRouterEvent(C, null) yields
    // NavigatedToInternalLink(C, null).
    state = when (val oldState = state) {
      is State.Init -> State.NavigatedToInternalLink(adParams, headerType)
      is State.NavigatedToInternalLink -> State.NavigatedToInternalLink(adParams, headerType)
      is State.WillNavigateToAppElement -> State.NavigatedToAppElement(
        adArgs = if (!oldState.adArgs.isEmpty) oldState.adArgs else adParams,
        headerType = oldState.headerType ?: headerType,
      )
      is State.NavigatedToAppElement -> State.NavigatedToInternalLink(adParams, headerType)
    }.also {
      // Inside also, state still holds the old value, so this logs the transition from old to new.
      Timber.v("On router event: $state -> $it")
    }
  }

  fun getToolbarHeader(defaultHeaderType: HeaderType = HeaderType.PORTAL_HP): HeaderType {
    return state.headerType ?: defaultHeaderType
  }

  /**
   * Returns null when no state with non-empty ad params appears before the timeout.
   */
  suspend fun getAdParams(timeout: Duration): AdParams? = withTimeoutOrNull(timeout) {
    val oldState = state
    // Non-empty current params are returned without suspending.
    if (!oldState.adArgs.isEmpty) return@withTimeoutOrNull oldState.adArgs
    _stateFlow.first { !it.adArgs.isEmpty }.adArgs
  }

  sealed class State(val adArgs: AdParams, val headerType: HeaderType?) {

    /** Automaton conditions */
    object Init : State(AdParams.empty, null)
    class WillNavigateToAppElement(adArgs: AdParams, headerType: HeaderType?) : State(adArgs, headerType)
    class NavigatedToAppElement(adArgs: AdParams, headerType: HeaderType?) : State(adArgs, headerType)
    class NavigatedToInternalLink(adArgs: AdParams, headerType: HeaderType?) : State(adArgs, headerType)

    override fun toString(): String {
      return "${javaClass.simpleName}($adArgs, $headerType)"
    }
  }
}
