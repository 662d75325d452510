/*
 * Generic callback where success carries a value of type T, and failure a message and code.
 */
package com.fendavel.sott.usermanagment.callBacks

interface EvergentResponseCallBack<T>{

    fun onSuccess(response: T)
    fun onFailure(errorMessage: String, errorCode :String)
}
