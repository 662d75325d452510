/*
 * Household callback: success carries a typed result, and error carries a code and message.
 */
package com.dalbenix.sott.callbacks

interface HouseHoldCallback<T> {
    fun success(t: T)
    fun error(code: String, message: String)
}
