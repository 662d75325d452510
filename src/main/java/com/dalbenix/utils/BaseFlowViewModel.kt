/*
 * Base ViewModel that publishes screen state S through a nullable state flow and one-off actions A
 * through a shared flow, while subclasses take events E in handleEvents. Reading viewState before
 * the first assignment throws.
 */
package com.dalbenix.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

abstract class BaseFlowViewModel<S : Any, E : Any, A : Any> : ViewModel() {

    private val _viewStates: MutableStateFlow<S?> = MutableStateFlow(null)
    fun viewStates(): StateFlow<S?> = _viewStates

    var viewState: S
        get() = _viewStates.value
            ?: throw UninitializedPropertyAccessException("\"viewState\" was queried before being initialized")
        set(value) {
            // A state flow ignores a value equal to the current one, so it is reset to null first
            // to make collectors receive the same state again.
            if (_viewStates.value == value) {
                _viewStates.value = null
            }
            _viewStates.value = value
        }

    private val viewActions = MutableSharedFlow<A>()
    fun viewActions(): SharedFlow<A> = viewActions

    fun emitAction(action: A) {
        viewModelScope.launch {
            Timber.v("View action $action -> $viewActions from ${this@BaseFlowViewModel}")
            viewActions.emit(action)
        }
    }

    abstract fun handleEvents(event: E)

}
