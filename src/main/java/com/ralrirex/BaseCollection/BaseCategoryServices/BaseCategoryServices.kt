/*
 * Runs the config service's calls for app config, one screen's widgets and a login QR through
 * Retrofit's asynchronous enqueue, reporting each outcome to the caller's callback. Every call
 * builds its API from the BaseClient held by BaseConfiguration, so clientSetup must come first;
 * without it the callback fails at once with code 0. HTTP errors report the status code and
 * message, and transport or parsing failures report code 0 with the throwable's message.
 */
package com.ralrirex.BaseCollection.BaseCategoryServices

import android.content.Context
import com.ralrirex.AppConfig.model.QRConfigCallBack
import com.ralrirex.AppConfig.model.QRConfigResponse
import com.ralrirex.AppConfig.model.XpConfigCallBack
import com.ralrirex.AppConfig.model.XpConfigResponse
import com.ralrirex.BaseClient.BaseConfiguration
import com.ralrirex.BaseCollection.BaseCategoryModel.ModelGenerator
import com.ralrirex.CallBacks.RalrirexCallBacks
import com.ralrirex.RalrirexCategoryServices.RalrirexCategory
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Calls of the config and QR service through the client set up in BaseConfiguration. */
class BaseCategoryServices private constructor() {

    /**
     * Builds a new OkHttpClient and Retrofit on every call, so a client set up later is used from
     * the next request on; returns null while none is set.
     */
    private fun api(): RalrirexApi? {
        val client = BaseConfiguration.getInstance().clients ?: return null
        // Every request carries the api key, device type, platform and udid headers; a null udid
        // still sends the udid header, with an empty value.
        val http = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(
                chain.request().newBuilder()
                    .header("x-api-key", client.apiKey)
                    .header("x-device-type", client.deviceType)
                    .header("x-platform", client.platform)
                    .header("x-udid", client.udid ?: "")
                    .build()
            )
        }.build()
        // Retrofit rejects a baseUrl that does not end in a slash, so build throws for such a
        // client.
        return Retrofit.Builder().baseUrl(client.baseUrl).client(http)
            .addConverterFactory(GsonConverterFactory.create()).build().create(RalrirexApi::class.java)
    }

    /**
     * A 2xx response passes its possibly null body on unchanged; any other status passes the code
     * and message instead.
     */
    private fun <T> callback(onBody: (T?) -> Unit, onFailure: (Int, String) -> Unit) = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (response.isSuccessful) onBody(response.body()) else onFailure(response.code(), response.message())
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            onFailure(0, t.message ?: "")
        }
    }

    fun fetchXpConfig(callBack: XpConfigCallBack) {
        val api = api() ?: return callBack.failure(false, 0, "client not set up")
        api.getXpConfig().enqueue(callback<XpConfigResponse>({ callBack.success(true, it) },
            { code, message -> callBack.failure(false, code, message) }))
    }

    fun generateQRcode(context: Context, username: String, pin: String, callBack: QRConfigCallBack) {
        val api = api() ?: return callBack.failure(false, 0, "client not set up")
        api.generateQRcode(username, pin).enqueue(callback<QRConfigResponse>({ callBack.success(true, it) },
            { code, message -> callBack.failure(false, code, message) }))
    }

    /**
     * A successful screen Response goes whole to ModelGenerator, and the list it builds is what
     * the callback receives.
     */
    fun categoryService(screenId: String, callBack: RalrirexCallBacks) {
        val api = api() ?: return callBack.failure(false, 0, "client not set up")
        api.getScreen(screenId).enqueue(object : Callback<RalrirexCategory?> {
            override fun onResponse(call: Call<RalrirexCategory?>, response: Response<RalrirexCategory?>) {
                if (response.isSuccessful) callBack.success(true, ModelGenerator.getInstance().createModel(response))
                else callBack.failure(false, response.code(), response.message())
            }

            override fun onFailure(call: Call<RalrirexCategory?>, t: Throwable) {
                callBack.failure(false, 0, t.message ?: "")
            }
        })
    }

    companion object {
        /**
         * JvmName makes Java callers see this getter as instance(), alongside getInstance().
         */
        @get:JvmName("instance")
        val instance = BaseCategoryServices()

        @JvmStatic
        fun getInstance(): BaseCategoryServices = instance
    }
}
