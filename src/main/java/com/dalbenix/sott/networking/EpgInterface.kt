/*
 * Declares one Retrofit GET endpoint for program guide data, with the date and slot in the path,
 * channel and paging filters as query parameters, and auth and cache-validation values as headers.
 */
package com.dalbenix.sott.networking

import com.dalbenix.sott.models.epg.EpgProgramResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface EpgInterface {

    /**
     * Sending a stored ETag in If-None-Match lets the server answer 304 when the data is
     * unchanged.
     */
    @GET("service/epg/action/get/date/{dateTimeStamp}/slots/{slot}")
    @Headers("Content-Type: application/json")
    fun getEpgData(
        @Header("Authorization")
        authorizationToken: String,
        @Header("If-None-Match")
        ifNoneMatch: String,
        @Path("dateTimeStamp") timeStamp: String,
        @Path("slot") slot: String,
        @Query("channels") channels: String,
        @Query("pageIndex") pageIndex: String,
        @Query("pageSize") pageSize: String,
        @Query("offsetInMin") offsetInMin: Int
    ): Call<EpgProgramResponse>

}
