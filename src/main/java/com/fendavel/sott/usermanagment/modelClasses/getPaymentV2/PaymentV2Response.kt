/*
 * Gson model whose one field is read from the GetPaymentsV2ResponseMessage JSON key, null when
 * absent.
 */
package com.fendavel.sott.usermanagment.modelClasses.getPaymentV2

import com.google.gson.annotations.SerializedName

data class PaymentV2Response(
    @SerializedName("GetPaymentsV2ResponseMessage")
    val getPaymentsV2ResponseMessage: GetPaymentsV2ResponseMessage? = null
)
