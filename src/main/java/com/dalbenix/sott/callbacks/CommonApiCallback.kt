/*
 * Generic API callback with a start hook, a typed success result and a coded failure.
 */
package com.dalbenix.sott.callbacks

interface CommonApiCallback<T> {
    fun onSuccess(t: T)
    fun onStart()
    fun onFailure(code: String, message: String)
}
