/*
 * Turns the Retrofit result of the get-contact request into exactly one onSuccess or onFailure
 * call on an EvergentGetContactCallback. onResponse goes down the nested checks (body,
 * getContactResponseMessage, responseCode) and calls onSuccess with the whole body only for code
 * "1". A failure code with a failureMessage is converted by EvergentErrorHandling using the stored
 * context. Each missing piece, and every transport error, yields the generic message with an empty
 * code.
 */
package com.fendavel.sott.usermanagment.EvergentServices

import android.content.Context
import com.fendavel.sott.usermanagment.callBacks.EvergentGetContactCallback
import com.fendavel.sott.usermanagment.modelClasses.getContact.GetContactResponse
import com.fendavel.sott.usermanagment.utils.EvergentErrorHandling
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

    class GetContactCallbackHandler(private val getContactCallback: EvergentGetContactCallback, private val
    context:Context) : Callback<GetContactResponse> {

        /**
         * Retrofit calls this when no response could be produced. The cause is dropped and the
         * generic text is reported.
         */
        override fun onFailure(call: Call<GetContactResponse>, t: Throwable) {
            getContactCallback.onFailure("Something Went Wrong", "")
        }

        override fun onResponse(
            call: Call<GetContactResponse>,
            response: Response<GetContactResponse>
        ) {
            // No isSuccessful check is made. A non-2xx reply has a null body and lands in the
            // final else.
            if (response.body() != null) {
                if (response.body()?.getContactResponseMessage != null) {
                    if (response.body()?.getContactResponseMessage!!.responseCode != null) {
                        // Because ignoreCase has no effect on a digit, this is an exact match
                        // against "1".
                        if (response.body()?.getContactResponseMessage!!.responseCode.equals(
                                "1",
                                ignoreCase = true
                            )
                        ) {
                            getContactCallback.onSuccess(response.body()!!)
                        } else {
                            // The !! relies on the null checks above. When failureMessage is
                            // missing, the generic message is sent instead of a translated one.
                            if (response.body()
                                    ?.getContactResponseMessage!!.failureMessage != null
                            ) {
                                val errorModel = EvergentErrorHandling().getErrorMessage(
                                    response.body()!!.getContactResponseMessage?.failureMessage,
                                    context
                                )
                                getContactCallback.onFailure(
                                    errorModel.errorMessage,
                                    errorModel.errorCode
                                )
                            } else {
                                getContactCallback.onFailure("Something Went Wrong", "")
                            }
                        }
                    } else {
                        // A contact message without a responseCode is treated as a failure, not as
                        // success.
                        getContactCallback.onFailure("Something Went Wrong", "")
                    }
                } else {
                    getContactCallback.onFailure("Something Went Wrong", "")
                }
            } else {
                getContactCallback.onFailure("Something Went Wrong", "")
            }
        }
    }
