/*
 * Turns the Retrofit result of the create-user request into calls on an
 * EvergentCreateUserCallback. Retrofit calls onFailure when no usable HTTP response arrives and
 * onResponse for every reply it can convert. Each path through the two methods makes exactly one
 * onSuccess or onFailure call. Success needs a body whose createUserResponseMessage has
 * responseCode "1". A different code that comes with a failureMessage is translated through
 * EvergentErrorHandling using the stored context. Every other outcome gets the generic "Something
 * Went Wrong" text with an empty error code.
 */
package com.fendavel.sott.usermanagment.EvergentServices

import android.content.Context
import com.fendavel.sott.usermanagment.callBacks.EvergentCreateUserCallback
import com.fendavel.sott.usermanagment.modelClasses.createUser.CreateUserResponse
import com.fendavel.sott.usermanagment.utils.EvergentErrorHandling
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreateUserCallbackHandler(private val evergentCreateUserCallback: EvergentCreateUserCallback, private val context:Context) : Callback<CreateUserResponse> {

        /**
         * The Throwable is never read, so every network or conversion error produces the same
         * generic message.
         */
        override fun onFailure(call: Call<CreateUserResponse>, t: Throwable) {
            evergentCreateUserCallback.onFailure("Something Went Wrong", "")
        }

        override fun onResponse(
            call: Call<CreateUserResponse>,
            response: Response<CreateUserResponse>
        ) {
            // The HTTP status is not checked. For a non-2xx reply Retrofit leaves body() null, so
            // that case ends in the outermost else with the generic message.
            if (response.body() != null) {
                if (response.body()?.createUserResponseMessage != null) {
                    if (response.body()?.createUserResponseMessage!!.responseCode != null) {
                        // ignoreCase makes no difference for "1". Any other value, such as "0",
                        // goes to the failure branch.
                        if (response.body()?.createUserResponseMessage!!.responseCode.equals(
                                "1",
                                ignoreCase = true
                            )
                        ) {
                            evergentCreateUserCallback.onSuccess(response.body()!!)
                        } else {
                            // The !! operators here depend on the null checks above. The failure
                            // text and context go to EvergentErrorHandling, and the errorMessage
                            // and errorCode it returns are passed on unchanged.
                            if (response.body()
                                    ?.createUserResponseMessage!!.failureMessage != null
                            ) {
                                val errorModel = EvergentErrorHandling().getErrorMessage(
                                    response.body()!!.createUserResponseMessage?.failureMessage,
                                    context
                                )
                                evergentCreateUserCallback.onFailure(
                                    errorModel.errorMessage,
                                    errorModel.errorCode
                                )
                            } else {
                                evergentCreateUserCallback.onFailure("Something Went Wrong", "")
                            }
                        }
                    } else {
                        // A response message that has no responseCode counts as a failure, just
                        // like a missing body.
                        evergentCreateUserCallback.onFailure("Something Went Wrong", "")
                    }
                } else {
                    evergentCreateUserCallback.onFailure("Something Went Wrong", "")
                }
            } else {
                evergentCreateUserCallback.onFailure("Something Went Wrong", "")
            }
        }
    }
