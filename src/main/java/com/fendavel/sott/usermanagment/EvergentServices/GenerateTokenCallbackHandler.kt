/*
 * Turns the Retrofit result of the device activation code request into exactly one onSuccess or
 * onFailure call on a generic EvergentCommonApiCallBack. It checks the HTTP status and uses a
 * single safe-call condition instead of nested null checks. Its transport-failure path forwards
 * the throwable's message.
 */
package com.fendavel.sott.usermanagment.EvergentServices

import android.content.Context
import com.fendavel.sott.usermanagment.callBacks.EvergentCommonApiCallBack
import com.fendavel.sott.usermanagment.modelClasses.connectTv.GenerateTokenResponseModel
import com.fendavel.sott.usermanagment.utils.EvergentErrorHandling
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GenerateTokenCallbackHandler(private val commonResponse : EvergentCommonApiCallBack<GenerateTokenResponseModel>,private val context:Context): Callback<GenerateTokenResponseModel> {
    override fun onResponse(
        call: Call<GenerateTokenResponseModel>,
        response: Response<GenerateTokenResponseModel>
    ) {
        // A null body or message makes the chain null, and equals then returns false. So only a
        // 2xx reply with responseCode "1" succeeds, and the !! below depends on that.
        if(response.isSuccessful && response.body()?.generateDeviceActivationCodeResponseMessage?.responseCode.equals("1",true))
        {
            commonResponse.onSuccess(response.body()!!)
        }else{
            // A non-2xx reply has a null body, so it reaches the generic else.
            if (response.body()?.generateDeviceActivationCodeResponseMessage?.failureMessage != null) {
                val errorModel=EvergentErrorHandling().getErrorMessage(response.body()?.generateDeviceActivationCodeResponseMessage?.failureMessage,context)
                commonResponse.onFailure(errorModel.errorMessage,errorModel.errorCode)
            }else{
                commonResponse.onFailure("Something Went Wrong", "")
            }
        }
    }

    override fun onFailure(call: Call<GenerateTokenResponseModel>, t: Throwable) {
        // Unlike the other handlers, this passes the exception's own message with the code "1"
        // instead of the generic text.
        commonResponse.onFailure(t.message.toString(), "1")
    }

}
