/*
 * Chooses the presets the app runs with: the system special behaviour and the alarm error
 * behaviour, whose ignored set is empty.
 */
package com.dalbenix.di

import com.dalbenix.consts.ErrorBehaviour
import com.dalbenix.consts.SpecialBehaviour
import com.dalbenix.consts.SpecialBehaviourPresets
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class BehaviourModule {
    @Singleton
    @Provides
    fun provideBehaviour(): SpecialBehaviour {
        return SpecialBehaviourPresets.systemSpecialBehaviour
    }

    /**
     * Returning noWebViewAlarmsBehaviour instead would put NoNetwork and WebReportFailure into the
     * ignored set.
     */
    @Singleton
    @Provides
    fun provideErrorBehaviour(): ErrorBehaviour {
        return SpecialBehaviourPresets.alarmBehaviour
    }
}
