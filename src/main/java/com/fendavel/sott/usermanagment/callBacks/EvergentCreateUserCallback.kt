/*
 * Reports a user creation outcome: the CreateUserResponse on success, otherwise an error message
 * and code.
 */
package com.fendavel.sott.usermanagment.callBacks

import com.fendavel.sott.usermanagment.modelClasses.createUser.CreateUserResponse

interface EvergentCreateUserCallback {
    fun onSuccess(createUserResponse: CreateUserResponse)
    fun onFailure(errorMessage: String, errorCode: String)

}
