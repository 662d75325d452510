package com.dalbenix.ui.debug

import kotlinx.coroutines.delay

open class DebugMenuHelper {

    /**
     * A caption and an action build one row, e.g. does("Reset") { ... }.
     */
    protected fun does(name: String, action: suspend () -> Unit) = DebugMenuEntry.Row(name, action)

    protected fun opens(name: String, vararg entries: DebugMenuEntry) = DebugMenuEntry.Menu(name, entries.toList())

    /**
     * Wraps an action so it first suspends for the given milliseconds.
     */
    protected fun delayed(delayMs: Long, f: suspend () -> Unit) : suspend () -> Unit = {
        delay(delayMs)
        f()
    }
}
