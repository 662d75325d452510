package com.dalbenix.sott.ui.home

import com.dalbenix.sott.callbacks.CommonApiCallback

/**
 * Passes only success on to the wrapped callback; onStart and onFailure do nothing.
 */
class HomeFragmentRepositoryGetEpgChannelsForOtherDayCallback(private val commonApiCallback: CommonApiCallback<Boolean>) :
    CommonApiCallback<Boolean> {

    override fun onSuccess(t: Boolean) {
        commonApiCallback.onSuccess(t)
    }

    override fun onFailure(code: String, message: String) {
    }

    override fun onStart() {}

}
