/*
 * Tracks created, paused and resumed states from lifecycle events. When the owner returns from
 * Paused to Resumed, it uses the time away to pick showing an interstitial, allowing a reset or
 * doing nothing. report feeds each event into a transition table. The Resumed-on-pause entry
 * resets a stopwatch, and the Paused-on-resume entry calls checkTime, which reads the stopwatch,
 * compares it with configuration and emits the result on afterResume.
 */
package com.dalbenix.lifecycle

import androidx.lifecycle.Lifecycle

import com.dalbenix.utils.StateMachine
import com.dalbenix.utils.can
import com.dalbenix.utils.does

import javax.inject.Inject

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

import timber.log.Timber

class BackgroundBehaviourManager @Inject constructor(
    private var configuration: Configuration,
) {
    /**
     * This flow has no replay or buffer. emit suspends until each current collector takes the
     * value, and a value emitted while nothing collects is lost.
     */
    private val _afterResume = MutableSharedFlow<DoWhat>()
    val afterResume: SharedFlow<DoWhat> = _afterResume

    private val scope = CoroutineScope(Dispatchers.Main)

    // Enums
    enum class State {
        Created,
        Paused,
        Resumed,
    }

    enum class Event {
        OnStarted,
        OnStopped,
        OnPaused,
        OnResumed,
    }

    enum class DoWhat {
        Nothing,
        ShowInterstitial,
        CanReset,
    }

    // Stopwatch implementation
    private class Stopwatch {
        /**
         * The timestamp is set at construction, so a check before any pause measures from when the
         * manager was built.
         */
        private var lastBackgroundTimestamp: Long = getNow()

        private fun getNow() = System.currentTimeMillis()

        fun reset() {
            lastBackgroundTimestamp = getNow()
        }

        fun getElapsed(): Duration =
            (getNow() - lastBackgroundTimestamp).toDuration(DurationUnit.MILLISECONDS)
    }

    // State machine
    private val stateMachine = StateMachine(
        State.Created,
        can(
            State.Created,
            does(Event.OnStarted, State.Paused),
            does(Event.OnStopped, State.Created),
            does(Event.OnPaused, State.Paused, illegalTransition(Event.OnPaused)),
            does(Event.OnResumed, State.Resumed),
        ),
        can(
            State.Paused,
            does(Event.OnStarted, State.Created),
            does(Event.OnStopped, State.Created),
            does(Event.OnPaused, State.Paused, illegalTransition(Event.OnPaused)),
            does(Event.OnResumed, State.Resumed) { _, _ -> checkTime() },
        ),
        can(
            State.Resumed,
            does(Event.OnStarted, State.Created),
            does(Event.OnStopped, State.Created),
            does(Event.OnPaused, State.Paused) { _, _ -> clock.reset() },
            does(Event.OnResumed, State.Resumed, illegalTransition(Event.OnResumed)),
        ),
    )

    private val clock = Stopwatch()

    /**
     * Trace from the table: ON_CREATE goes Created to Paused, and ON_START goes back to Created,
     * so the first ON_RESUME reaches Resumed without a check. Later, ON_PAUSE (which resets the
     * clock), ON_STOP, ON_START and ON_RESUME go through Paused, Created and Paused, then Resumed
     * with checkTime. ON_DESTROY and ON_ANY give null.
     */
    fun report(event: Lifecycle.Event): State? =
        when (event) {
            Lifecycle.Event.ON_CREATE -> stateMachine.onEvent(Event.OnStarted)
            Lifecycle.Event.ON_START -> stateMachine.onEvent(Event.OnStarted)
            Lifecycle.Event.ON_RESUME -> stateMachine.onEvent(Event.OnResumed)
            Lifecycle.Event.ON_PAUSE -> stateMachine.onEvent(Event.OnPaused)
            Lifecycle.Event.ON_STOP -> stateMachine.onEvent(Event.OnStopped)
            else -> null
        }.also { Timber.v("report($event) -> $it") }

    data class Configuration(
        val timeToShowAd: Duration,
        val timeToResetView: Duration,
    )

    /**
     * The lambda receives the current configuration and its return value replaces it. checkTime
     * reads the field on each call, so the next resume uses the new thresholds.
     */
    fun update(updater: Configuration.() -> Configuration) {
        configuration = updater(configuration)
    }

    /**
     * The returned callback only logs an error and does not throw.
     */
    private fun illegalTransition(event: Event): (State, State) -> Unit =
        { oldState, newState ->
            Timber.e("Transition from $oldState -> $newState (caused by $event) is illegal")
        }

    // Helper methods
    private fun checkTime() {
        val elapsed = clock.getElapsed()
        // Example: with timeToShowAd 30 minutes and timeToResetView 5 minutes, 40 minutes away
        // gives ShowInterstitial, 10 gives CanReset and 2 gives Nothing. The ad check comes first,
        // and both comparisons are strict.
        val whatToDo = when {
            elapsed > configuration.timeToShowAd -> DoWhat.ShowInterstitial
            elapsed > configuration.timeToResetView -> DoWhat.CanReset
            else -> DoWhat.Nothing
        }

        Timber.v(
            "Elapsed: $elapsed, Config: Ad=${configuration.timeToShowAd}, " +
                    "Reset=${configuration.timeToResetView} => ${whatToDo.name}"
        )

        // Emitting in a launched Main coroutine means checkTime itself never suspends.
        scope.launch {
            _afterResume.emit(whatToDo)
        }
    }
}
