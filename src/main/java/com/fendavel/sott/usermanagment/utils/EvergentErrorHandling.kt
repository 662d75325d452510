package com.fendavel.sott.usermanagment.utils

import android.content.Context
import com.fendavel.sott.usermanagment.modelClasses.searchAccountv2.FailureMessageItem

/**
 * Turns the failure list of an account-service reply into the message and code shown to the user:
 * the first item that carries a message wins.
 */
class EvergentErrorHandling {

    class ErrorModel(val errorMessage: String, val errorCode: String)

    fun getErrorMessage(failureMessage: List<FailureMessageItem>?, context: Context): ErrorModel {
        val item = failureMessage?.firstOrNull { !it.errorMessage.isNullOrEmpty() }
            ?: return ErrorModel("Something Went Wrong", failureMessage?.firstOrNull()?.errorCode ?: "")
        return ErrorModel(item.errorMessage!!, item.errorCode ?: "")
    }
}
