/*
 * Wraps the GetProductsResponseMessage JSON object for Gson, leaving the field null if the key is
 * missing.
 */
package com.fendavel.sott.usermanagment.modelClasses.getProducts

import com.google.gson.annotations.SerializedName

data class GetProductResponse(
    @SerializedName("GetProductsResponseMessage")
    val getProductsResponseMessage: GetProductsResponseMessage? = null
)
