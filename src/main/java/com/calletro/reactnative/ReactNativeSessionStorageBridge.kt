/*
 * Exposes SessionStorage to JavaScript as the native module SessionStorage. getItem, setItem and
 * removeItem go to the namespace-less overload when StringUtil.isEmpty reports the namespace
 * empty, and to the namespaced one otherwise.
 */
package com.calletro.reactnative

import com.calletro.session.SessionStorage
import com.calletro.util.StringUtil
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class ReactNativeSessionStorageBridge(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

    override fun getName(): String {
        return "SessionStorage"
    }

    @ReactMethod
    fun getItem(key: String, namespace: String?, result: Promise) {
        if(StringUtil.isEmpty(namespace)){
            result.resolve(SessionStorage.get(key))
        } else{
            result.resolve(SessionStorage.get(key, namespace!!))
        }
    }

    @ReactMethod
    fun getAllItems(namespace: String?, result: Promise) {
        // Unlike the other methods, this one passes the nullable namespace straight to
        // SessionStorage.getAll with no emptiness check.
        result.resolve(SessionStorage.getAll(namespace))
    }

    @ReactMethod
    fun setItem(key: String, value: String, namespace: String?) {
        if(StringUtil.isEmpty(namespace)){
            SessionStorage.set(key, value);
        } else{
            SessionStorage.set(key, value, namespace!!);
        }
    }

    @ReactMethod
    fun removeItem(key: String, namespace: String?, result: Promise) {
        if(StringUtil.isEmpty(namespace)){
            SessionStorage.remove(key)
        } else{
            SessionStorage.remove(key, namespace)
        }
        // Resolves true after the remove call, without reporting whether the key was present.
        result.resolve(true)
    }
}
