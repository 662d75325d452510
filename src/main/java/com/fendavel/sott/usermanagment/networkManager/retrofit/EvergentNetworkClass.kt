/*
 * Builds the Retrofit client for the Evergent API: an OkHttp client with 120-second timeouts, a
 * network interceptor that stamps every request's User-Agent, and basic logging. The Retrofit
 * instance is cached per object and is created only once EvergentBaseConfiguration has its clients
 * set. That configuration supplies both the base URL and the app version. Until then, getClient
 * returns null.
 */
package com.fendavel.sott.usermanagment.networkManager.retrofit

import com.fendavel.sott.usermanagment.EvergentBaseClient.EvergentBaseConfiguration
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

class EvergentNetworkClass {
     private var retrofit: Retrofit? = null
    private val USER_AGENT = "User-Agent"
    private val ATV ="ATV"
    private val USER_AGENT_KEY = "http.agent"

    fun getClient(): Retrofit? {
        var okHttpClient: OkHttpClient? = null
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC

        // Read once when the client is built and reused for every request
        val userAgent = System.getProperty(USER_AGENT_KEY)
        val appVersion = EvergentBaseConfiguration.instance.clients?.appVersion

        okHttpClient = OkHttpClient.Builder()
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .connectTimeout(120, TimeUnit.SECONDS)
            .addNetworkInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val original = chain.request()

                    val requestBuilder = original.newBuilder()
                        .header(USER_AGENT, userAgent + "-" + ATV + "-" + appVersion)

                    val request = requestBuilder.build()
                    return chain.proceed(request)
                }
            })
            .addInterceptor(logging)
            .build()

        // Only the first successful build is kept, so later calls reuse its base URL and HTTP
        // client.
        if (retrofit == null) {
            // When clients is still null, nothing is cached and null is returned; the next call
            // tries again.
            if (EvergentBaseConfiguration.instance?.clients != null) {
                retrofit = Retrofit.Builder()
                        .baseUrl(EvergentBaseConfiguration.instance.clients?.baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(okHttpClient)
                        .build()
            }
        }
        return retrofit
    }

}
