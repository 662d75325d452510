/*
 * Delivers a PaymentV2Response on success, or an error message and error code on failure.
 */
package com.fendavel.sott.usermanagment.callBacks

import com.fendavel.sott.usermanagment.modelClasses.getPaymentV2.PaymentV2Response

interface  EvergentPaymentV2Callback{
    fun onSuccess(createUserResponse: PaymentV2Response)
    fun onFailure(errorMessage: String, errorCode :String)
}
