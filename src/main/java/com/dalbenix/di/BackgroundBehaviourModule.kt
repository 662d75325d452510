/*
 * Provides a singleton BackgroundBehaviourManager whose configuration is fixed here rather than
 * read from remote config.
 */
package com.dalbenix.di

import com.dalbenix.lifecycle.BackgroundBehaviourManager
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import javax.inject.Singleton
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Module
@InstallIn(SingletonComponent::class)
class BackgroundBehaviourModule() {
    @Provides
    @Singleton
    fun provideBackgroundBehaviour(configuration: BackgroundBehaviourManager.Configuration): BackgroundBehaviourManager {
        return BackgroundBehaviourManager(configuration)
    }

    /**
     * Unscoped, but the manager is a singleton, so only the first configuration built is used:
     * timeToResetView of 5 minutes and timeToShowAd of 30 minutes.
     */
    @Provides
    fun provideBackgroundBehaviourConfig() = BackgroundBehaviourManager.Configuration(
        timeToResetView = 5.toDuration(DurationUnit.MINUTES),
        timeToShowAd = 30.toDuration(DurationUnit.MINUTES),
    )
}
