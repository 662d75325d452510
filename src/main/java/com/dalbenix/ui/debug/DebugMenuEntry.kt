package com.dalbenix.ui.debug

/**
 * Entry of the debug menu: either a runnable row or a nested submenu.
 */
sealed interface DebugMenuEntry {
    /**
     * The action is suspend, so the caller must run it from a coroutine.
     */
    data class Row(val name: String, val action: suspend () -> Unit) : DebugMenuEntry
    data class Menu(val name: String, val menu: List<DebugMenuEntry>) : DebugMenuEntry
}
