/*
 * Exposes LocalStorage to React Native JavaScript as the native module named LocalStorage, with
 * plain and secure (keychain) item calls plus whole-namespace reads and removals. Every method
 * picks between two LocalStorage overloads. When StringUtil.isEmpty reports the namespace empty,
 * the namespace-less call is used; otherwise the namespaced one is used, with !! turning the
 * nullable parameter into a String. Methods taking a Promise return their result to JavaScript
 * through it, while the two setters take none, so JavaScript gets no completion or failure signal
 * from them.
 */
package com.calletro.reactnative

import com.calletro.reactnative.utils.ContainersUtil
import com.calletro.storage.LocalStorage
import com.calletro.util.StringUtil
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class ReactNativeLocalStorageBridge(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

    /**
     * JavaScript looks the module up by this exact string, so renaming it breaks every caller.
     */
    override fun getName(): String {
        return "LocalStorage"
    }

    @ReactMethod
    fun getItem(key: String, namespace: String?, result: Promise) {
        if(StringUtil.isEmpty(namespace)){
            result.resolve(LocalStorage.get(key))
        } else{
            result.resolve(LocalStorage.get(key, namespace!!))
        }
    }

    @ReactMethod
    fun setItem(key: String, value: String, namespace: String?) {
        if(StringUtil.isEmpty(namespace)){
            LocalStorage.set(key, value)
        } else{
            LocalStorage.set(key, value, namespace!!)
        }
    }

    @ReactMethod
    fun removeItem(key: String, namespace: String?, result: Promise) {
        if(StringUtil.isEmpty(namespace)){
            LocalStorage.remove(key)
        } else{
            LocalStorage.remove(key, namespace!!)
        }
        // Resolves true once the remove call returns, without reporting whether the key existed.
        result.resolve(true)
    }

    @ReactMethod
    fun getNamespace(namespace: String?, result: Promise) {
        val ret = if(StringUtil.isEmpty(namespace)){
            LocalStorage.getNamespace()
        } else{
            LocalStorage.getNamespace(namespace!!)
        }

        // A null result resolves null, while a non-null one is converted with ContainersUtil.toRN
        // before being resolved, and the return skips the null resolve below.
        ret?.let {
            result.resolve(ContainersUtil.toRN(ret))
            return
        }

        result.resolve(null)
    }

    @ReactMethod
    fun removeNamespace(namespace: String?, result: Promise) {
        if(StringUtil.isEmpty(namespace)){
            LocalStorage.removeNamespace()
        } else{
            LocalStorage.removeNamespace(namespace!!)
        }
        result.resolve(true)
    }

    /**
     * Same namespace routing as getItem, but through the secure LocalStorage calls.
     */
    @ReactMethod
    fun getKeychainItem(key: String, namespace: String?, result: Promise) {
        if(StringUtil.isEmpty(namespace)){
            result.resolve(LocalStorage.getSecure(key))
        } else{
            result.resolve(LocalStorage.getSecure(key, namespace!!))
        }
    }

    @ReactMethod
    fun setKeychainItem(key: String, value: String, namespace: String?) {
        if(StringUtil.isEmpty(namespace)){
            LocalStorage.setSecure(key, value)
        } else{
            LocalStorage.setSecure(key, value, namespace!!)
        }
    }

    @ReactMethod
    fun removeKeychainItem(key: String, namespace: String?, result: Promise) {
        if(StringUtil.isEmpty(namespace)){
            LocalStorage.removeSecure(key)
        } else{
            LocalStorage.removeSecure(key, namespace!!)
        }
        result.resolve(true)
    }

}
