/*
 * Hilt module that wires the ad stack. AdUnits feed AdManager. AdLogic is a singleton built from
 * the full-screen quota provider, which reads ConfigRepository, and from a coroutine scope on the
 * main dispatcher.
 */
package com.dalbenix.di

import android.content.Context
import com.dalbenix.ads.AdLogic
import com.dalbenix.ads.AdManager
import com.dalbenix.ads.AdUnits
import com.dalbenix.ads.FullScreenQuotaProvider
import com.dalbenix.repo.ConfigRepository
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

@Module
@InstallIn(SingletonComponent::class)
object AdUnitsModule {
    /**
     * Unscoped, so each injection creates a new scope; the singleton AdLogic keeps only the one it
     * received.
     */
    @Provides
    fun provideScope(): CoroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Unscoped, so each AdManager request builds its own AdUnits from the application context.
     */
    @Provides
    fun provideAdUnitSet(@ApplicationContext context: Context) = AdUnits(context)

    @Provides
    @Singleton
    fun provideFullScreenAdQuota(configuration: ConfigRepository) = FullScreenQuotaProvider(configuration)

    @Provides
    fun provideAdManager(@ApplicationContext context: Context, adUnits: AdUnits) = AdManager(context, adUnits)

    @Provides
    @Singleton
    fun provideAdLogic(fullScreenPolicy: FullScreenQuotaProvider, scope: CoroutineScope) =
        AdLogic(fullScreenPolicy, scope)
}
