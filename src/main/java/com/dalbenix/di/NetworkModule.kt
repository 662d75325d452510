/*
 * Builds the HTTP stack as one chain: an OkHttpClient, a Retrofit instance with Gson conversion
 * rooted at BASE_URL, and the ApiService proxy that Retrofit generates. ApiHelperImpl is exposed
 * as ApiHelper. Every binding except the base URL is a singleton.
 */
package com.dalbenix.di

import com.dalbenix.api.ApiHelper
import com.dalbenix.api.ApiHelperImpl
import com.dalbenix.api.ApiService
import com.dalbenix.consts.BaseUrls
import com.dalbenix.utils.SystemInfo
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    @Provides
    @Singleton
    fun provideOkHttpClient() =
        if (SystemInfo.isDebug) {
            val logger = HttpLoggingInterceptor()
            logger.level = HttpLoggingInterceptor.Level.BODY

            OkHttpClient.Builder()
                .addInterceptor(logger)
                .build()
        } else {
            OkHttpClient.Builder()
                .build()
        }

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, baseUrl: String): Retrofit =
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .build()

    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)

    @Provides
    @Singleton
    fun provideApiHelper(apiHelper: ApiHelperImpl): ApiHelper = apiHelper

    /**
     * Binds a plain, unqualified String, so any other String provider in the singleton component
     * would conflict with it.
     */
    @Provides
    fun provideBaseUrl() = BaseUrls.BASE_URL
}
