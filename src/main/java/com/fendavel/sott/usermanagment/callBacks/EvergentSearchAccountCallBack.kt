/*
 * Reports an account search outcome: the SearchAccountv2Response on success, otherwise an error
 * message and code.
 */
package com.fendavel.sott.usermanagment.callBacks

import com.fendavel.sott.usermanagment.modelClasses.searchAccountv2.SearchAccountv2Response

interface EvergentSearchAccountCallBack {
    fun onSuccess(searchAccountv2Response: SearchAccountv2Response)
    fun onFailure(errorMessage: String, errorCode :String)

}
