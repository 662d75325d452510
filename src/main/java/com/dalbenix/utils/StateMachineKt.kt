@file:JvmName("StateMachineKt")

package com.dalbenix.utils

/**
 * The transition fires on the receiver event.
 */
fun <Events, States> Events.does(toState: States, sideEffect: ((States, States) -> Unit)? = null) = StateMachine.Transition(this, toState, sideEffect)
/**
 * If two transitions use the same event, only the last is kept.
 */
fun <States, Events> States.can(vararg transitions: StateMachine.Transition<Events, States>) = StateMachine.StateDesc(this, transitions.associateBy { it.event })
