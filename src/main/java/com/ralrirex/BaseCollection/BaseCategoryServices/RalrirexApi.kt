/*
 * Retrofit declarations of the config service's endpoints, relative to the BaseClient's baseUrl:
 * GET config, GET screen/{screenId} and a form-encoded POST to qrcode.
 */
package com.ralrirex.BaseCollection.BaseCategoryServices

import com.ralrirex.AppConfig.model.QRConfigResponse
import com.ralrirex.AppConfig.model.XpConfigResponse
import com.ralrirex.RalrirexCategoryServices.RalrirexCategory
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The config service's calls: app config, one screen's widgets, a login QR. */
interface RalrirexApi {

    @GET("config")
    fun getXpConfig(): Call<XpConfigResponse>

    /**
     * Retrofit URL-encodes screenId into the path segment.
     */
    @GET("screen/{screenId}")
    fun getScreen(@Path("screenId") screenId: String): Call<RalrirexCategory?>

    @FormUrlEncoded
    @POST("qrcode")
    fun generateQRcode(@Field("username") username: String, @Field("pin") pin: String): Call<QRConfigResponse>
}
