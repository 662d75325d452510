/*
 * Runs a table-driven state machine: state descriptions map events to transitions, onEvent follows
 * them, and the current state is published through a StateFlow.
 */
package com.dalbenix.utils

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class StateMachine<States, Events>(firstState: States, vararg states: StateDesc<States, Events>) {
    data class StateDesc<States, Events>(val state: States, val events: Map<Events, Transition<Events, States>>)
    data class Transition<Events, States>(val event: Events, val state: States, val sideEffect: ((States, States) -> Unit)? = null)

    /**
     * Later descriptions of the same state replace earlier ones, and a state with no description
     * routes every event to the default handler.
     */
    private val repo: Map<States, StateDesc<States, Events>> = states.associateBy { it.state }

    private var defaultEventHandler: (States, Events) -> Unit = { _, _ -> }
    fun withDefaultEventHandler(handler: (States, Events) -> Unit): StateMachine<States, Events> {
        defaultEventHandler = handler
        return this
    }

    private val _stateFlow: MutableStateFlow<States> = MutableStateFlow(firstState)
    val stateFlow: StateFlow<States> get() = _stateFlow

    // Events without a transition from the current state go to the default handler and keep the state.
    fun onEvent(id: Events): States {
        val currentState = _stateFlow.value
        val transition = repo[currentState]?.events?.get(id)
        return if (transition != null) {
            val toState = transition.state
            // MutableStateFlow.tryEmit always succeeds; a transition to the same state emits
            // nothing new, yet the side effect below still runs with (from, to).
            _stateFlow.tryEmit(toState)
            transition.sideEffect?.invoke(currentState, toState)
            toState
        } else {
            defaultEventHandler(currentState, id)
            currentState
        }
    }
}
