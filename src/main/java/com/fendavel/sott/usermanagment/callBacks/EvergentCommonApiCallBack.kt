/*
 * Generic result callback: a typed success value, or a failure message plus an error code.
 */
package com.fendavel.sott.usermanagment.callBacks

interface  EvergentCommonApiCallBack<T>{
    fun onSuccess(createUserResponse: T)
    fun onFailure(errorMessage: String, errorCode :String)
}
