/*
 * Turns a tree of debug entries into a flat list of clickable items that the screen observes
 * through itemsFlow. A FragmentLoaded event builds the options from the activity and both injected
 * managers, then emits the top level; picking a submenu swaps the list for that submenu's entries,
 * and picking a row runs its action.
 */
package com.dalbenix.ui.debug

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalbenix.ads.FullScreenQuotaProvider
import com.dalbenix.lifecycle.BackgroundBehaviourManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class DebugMenuViewModel @Inject constructor() : ViewModel() {

    /**
     * Set by field injection after the empty constructor runs; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var backgroundManager: BackgroundBehaviourManager

    @Inject
    lateinit var fullScreenQuotaProvider: FullScreenQuotaProvider

    /**
     * Starts empty until the first FragmentLoaded event, and each load or submenu tap replaces the
     * whole list.
     */
    val itemsFlow = MutableStateFlow<List<DebugItem>>(listOf())
    fun handleEvents(event: DebugMenuFragmentEvent) {
        when (event) {
            is DebugMenuFragmentEvent.FragmentLoaded -> {

                val options = DebugMenuOptions(event.activity, backgroundManager, fullScreenQuotaProvider)
                populateMenu(options)
            }
        }
    }

    private fun populateMenu(options: DebugMenuOptions) {
        viewModelScope.launch {
            itemsFlow.emit(toMenuItems(options.options))
        }
    }

    private fun rowEntry(item: DebugMenuEntry.Row): DebugItem {
        return DebugItem(item.name) {
            // The action runs in viewModelScope, so it is cancelled once the view model is
            // cleared.
            viewModelScope.launch {
                item.action()
            }
        }
    }

    private fun toMenuItems(entries: List<DebugMenuEntry>): List<DebugItem> {
        return entries.map {
            when (it) {
                is DebugMenuEntry.Row -> rowEntry(it)
                // Opening a submenu replaces the shown items with its entries
                is DebugMenuEntry.Menu -> DebugItem(it.name) { itemsFlow.value = toMenuItems(it.menu) }
            }
        }
    }

    data class DebugItem(val caption: String, val onClick: () -> Unit)


    sealed interface DebugMenuFragmentEvent {
        data class FragmentLoaded(val activity: Activity) : DebugMenuFragmentEvent
    }
}
