package com.dalbenix.ui.debug

import kotlinx.coroutines.delay

open class DebugMenuHelper {

    /**
     * A caption followed by "does" and an action builds one row, e.g. "Reset" does { ... }.
     */
    protected infix fun String.does(action: suspend () -> Unit) = DebugMenuEntry.Row(this, action)

    protected fun String.opens(vararg entries: DebugMenuEntry) = DebugMenuEntry.Menu(this, entries.toList())

    /**
     * Wraps an action so it first suspends for the given milliseconds.
     */
    protected fun delayed(delayMs: Long, f: suspend () -> Unit) : suspend () -> Unit = {
        delay(delayMs)
        f()
    }
}
