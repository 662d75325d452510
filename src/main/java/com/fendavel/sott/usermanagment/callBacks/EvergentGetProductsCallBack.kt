/*
 * Delivers a GetProductResponse on success, or an error message and error code on failure.
 */
package com.fendavel.sott.usermanagment.callBacks

import com.fendavel.sott.usermanagment.modelClasses.getProducts.GetProductResponse

interface EvergentGetProductsCallBack {
    fun onSuccess(createUserResponse: GetProductResponse)
    fun onFailure(errorMessage: String, errorCode :String)
}
