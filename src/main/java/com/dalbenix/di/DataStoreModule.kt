/*
 * Exposes one Preferences DataStore, named SystemInfo, and the SystemInfo object built on it. Both
 * are singletons tied to the application context.
 */
package com.dalbenix.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.dalbenix.utils.SystemInfo
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class DataStoreModule {
    /**
     * The delegate creates the DataStore lazily on first access and returns that same instance on
     * later reads.
     */
    private val Context.sysInfoDataStore: DataStore<Preferences> by preferencesDataStore("SystemInfo")

    /**
     * Binds the unqualified DataStore<Preferences> type, so adding a second Preferences DataStore
     * binding would clash unless qualifiers are added.
     */
    @Provides
    @Singleton
    fun provideSystemInfoDataStore(@ApplicationContext context: Context): DataStore<Preferences> {
        return context.sysInfoDataStore
    }

    @Provides
    @Singleton
    fun provideSystemInfo(dataStore: DataStore<Preferences>): SystemInfo {
        return SystemInfo(dataStore)
    }
}
