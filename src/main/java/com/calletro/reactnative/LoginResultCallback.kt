package com.calletro.reactnative

import com.calletro.plugin_manager.login.LoginContract
import com.facebook.react.bridge.Promise

/** Answers a JS login call with the login plugin's result. */
class LoginResultCallback(private val promise: Promise) : LoginContract.Callback {
    override fun onResult(success: Boolean) {
        if (success) promise.resolve("Login successfully") else promise.reject("1", "Login failed")
    }
}
