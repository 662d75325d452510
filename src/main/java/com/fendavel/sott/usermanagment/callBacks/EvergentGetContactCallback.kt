/*
 * Delivers a GetContactResponse on success, or an error message and error code on failure.
 */
package com.fendavel.sott.usermanagment.callBacks

import com.fendavel.sott.usermanagment.modelClasses.getContact.GetContactResponse

interface EvergentGetContactCallback {
    fun onSuccess(createUserResponse: GetContactResponse)
    fun onFailure(errorMessage: String, errorCode :String)
}
