/*
 * Provides the singleton repositories. ConfigRepository is built over the application context and
 * ApiHelper, and AdUnitsModule also uses it. PushRepository is built over the context and a
 * OneSignalApi.
 */
package com.dalbenix.di

import android.content.Context
import com.dalbenix.api.ApiHelper
import com.dalbenix.repo.ConfigRepository
import com.dalbenix.repo.push.OneSignalApi
import com.dalbenix.repo.push.OneSignalApiImpl
import com.dalbenix.repo.push.PushRepository
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object RepoModule {
    private const val mockMode = false

    @Provides
    @Singleton
    fun provideConfigRepo(@ApplicationContext context: Context, apiHelper: ApiHelper) =
        ConfigRepository(context, apiHelper)

    @Provides
    @Singleton
    fun providePushRepo(
        @ApplicationContext context: Context,
        oneSignalApi: OneSignalApi,
    ) = PushRepository(context = context, oneSignalApi = oneSignalApi)

    /**
     * Unscoped, but the singleton PushRepository keeps the one OneSignalApiImpl it was built with;
     * any other injection point gets a fresh instance.
     */
    @Provides
    fun provideOneSignalApi(): OneSignalApi = OneSignalApiImpl()
}
