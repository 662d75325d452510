/*
 * Declares Retrofit POST endpoints with JSON bodies; two return an RxJava Single that sends the
 * request on subscription, while the token request returns a Call the caller must execute or
 * enqueue.
 */
package com.dalbenix.sott.networking

import com.google.gson.JsonObject
import com.dalbenix.sott.models.RecommendationRequest
import com.dalbenix.sott.models.WaterMark.WaterMarkModel
import com.dalbenix.sott.models.dms.DMSRequestModel
import com.dalbenix.sott.models.dms.DMSResponseModel
import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface APIInterface {

    @POST("api/p/5031/service/recommendation/action/refresh")
    @Headers("Content-Type: application/json")
    fun callRefresh(@Body genieRecommendationRequest: RecommendationRequest): Single<Boolean>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment in the base URL.
     */
    @POST("/api/p/5031/service/JwtGenerator/action/GetToken")
    fun getJwtToken(
        @Body verifyOtpPayload: JsonObject
    ): Call<WaterMarkModel>

    @POST("configurations/action/serveByDevice")
    @Headers("Content-Type: application/json")
    fun getDMS(@Body dmsRequestModel: DMSRequestModel): Single<DMSResponseModel>


}
