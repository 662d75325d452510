/*
 * Builder functions for writing transition tables as can(state, does(event, target)).
 */
@file:JvmName("StateMachineKt")

package com.dalbenix.utils

/**
 * The transition fires on the given event.
 */
fun <Events, States> does(event: Events, toState: States, sideEffect: ((States, States) -> Unit)? = null) = StateMachine.Transition(event, toState, sideEffect)
/**
 * Keyed by event, so a repeated event keeps only its last transition.
 */
fun <States, Events> can(state: States, vararg transitions: StateMachine.Transition<Events, States>) = StateMachine.StateDesc(state, transitions.associateBy { it.event })
