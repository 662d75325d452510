/*
 * Gson envelope whose nullable field is filled from the GetInvoicePDFResponseMessage key, or stays
 * null without it.
 */
package com.fendavel.sott.usermanagment.modelClasses.invoice

import com.google.gson.annotations.SerializedName

data class InvoiceResponse(
    @SerializedName("GetInvoicePDFResponseMessage")
    val getInvoicePDFResponseMessage: GetInvoicePDFResponseMessage? = null
)
