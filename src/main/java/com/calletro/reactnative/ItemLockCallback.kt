package com.calletro.reactnative

import com.calletro.plugin_manager.login.LoginContract
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap

/** Answers a JS authorization call: the item is authorized when the login plugin finds it not locked. */
class ItemLockCallback(private val resultMap: WritableMap, private val promise: Promise) : LoginContract.Callback {
    override fun onResult(locked: Boolean) {
        resultMap.putBoolean("authorized", !locked)
        promise.resolve(resultMap)
    }
}
