/*
 * Marked @Singleton within the component's scope, so Dagger calls this provider once per component
 * and every consumer gets the same storage.
 */
package com.calletro.di.module;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/** The one analytics storage the agents share. */
@Module
@dagger.hilt.migration.DisableInstallInCheck
public class AnalyticsStorageModule {
    @Provides
    @Singleton
    AnalyticsStorage provideAnalyticsStorage() {
        return new AnalyticsStorage();
    }
}
