package com.dalbenix.sott.ui.home

import com.dalbenix.sott.callbacks.CommonApiCallback

/**
 * Passes success and failure on to the wrapped callback; onStart does nothing.
 */
class HomeFragmentRepositoryGetEpgChannelsForOtherDayCallback(private val commonApiCallback: CommonApiCallback<Boolean>) :
    CommonApiCallback<Boolean> {

    override fun onSuccess(t: Boolean) {
        commonApiCallback.onSuccess(t)
    }

    override fun onFailure(code: String, message: String) {
        commonApiCallback.onFailure(code, message)
    }

    override fun onStart() {}

}
