/*
 * Caches three independent Retrofit instances and rebuilds each one only when it is asked for a
 * base URL different from the one it was last built with. All three share the same setup: Gson
 * conversion, RxJava2 call adapters, and an OkHttpClient from the httpClient getter. Because the
 * slots are separate, changing the URL for one slot leaves the other two cached instances as they
 * are.
 */
package com.dalbenix.sott.networking

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RequestConfig {
    private lateinit var retrofit: Retrofit
    private lateinit var retrofit2: Retrofit
    private lateinit var epgRetrofit: Retrofit
    private var OLD_BASE_URL: String? = null
    private var OLD_BASE_URL2: String? = null
    private var oldEpgBaseUrl: String? = null


    fun getClient(BASE_URL: String): Retrofit {
        // A call with the same URL as the previous call returns the cached instance. For example,
        // calling with "a/", then "b/", then "b/" builds twice and reuses once.
        if (!(this::retrofit.isInitialized) || OLD_BASE_URL != BASE_URL) {
            OLD_BASE_URL = BASE_URL
            retrofit = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
        return retrofit
    }

    fun getEpgClient(BASE_URL: String): Retrofit {
        if (!(this::epgRetrofit.isInitialized) || oldEpgBaseUrl != BASE_URL) {
            oldEpgBaseUrl = BASE_URL
            epgRetrofit = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
        return epgRetrofit
    }

    fun getClient2(BASE_URL: String): Retrofit {
        if (!(this::retrofit2.isInitialized) || OLD_BASE_URL2 != BASE_URL) {
            OLD_BASE_URL2 = BASE_URL
            retrofit2 = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
        return retrofit2
    }

    /**
     * This is computed on every read, so each Retrofit rebuild gets a brand-new OkHttpClient with
     * 120-second connect, read and write timeouts.
     */
    private val httpClient: OkHttpClient
        get() {
            val okhttpClientBuilder = OkHttpClient.Builder()
            val mLoggingInterceptor =
                HttpLoggingInterceptor()
            // With level NONE the interceptor stays in the chain but logs nothing.
            mLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
            okhttpClientBuilder.addInterceptor(mLoggingInterceptor)
            okhttpClientBuilder.connectTimeout(120, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS).build()
            return okhttpClientBuilder.build()
        }
}
