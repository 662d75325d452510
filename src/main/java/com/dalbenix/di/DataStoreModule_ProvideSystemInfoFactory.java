/*
 * Builds SystemInfo from a preferences DataStore by calling provideSystemInfo on the held
 * DataStoreModule. SystemInfo is in turn the input of the Analytics factory. Data therefore moves
 * from Context to DataStore to SystemInfo to Analytics when each provider is wired to these
 * factories.
 */
package com.dalbenix.di;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.dalbenix.utils.SystemInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataStoreModule_ProvideSystemInfoFactory implements Factory<SystemInfo> {
  private final DataStoreModule module;

  private final Provider<DataStore<Preferences>> dataStoreProvider;

  public DataStoreModule_ProvideSystemInfoFactory(DataStoreModule module,
      Provider<DataStore<Preferences>> dataStoreProvider) {
    this.module = module;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public SystemInfo get() {
    // The DataStore provider is read on each get(), before the module method runs.
    return provideSystemInfo(module, dataStoreProvider.get());
  }

  public static DataStoreModule_ProvideSystemInfoFactory create(DataStoreModule module,
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new DataStoreModule_ProvideSystemInfoFactory(module, dataStoreProvider);
  }

  public static SystemInfo provideSystemInfo(DataStoreModule instance,
      DataStore<Preferences> dataStore) {
    // A null SystemInfo from the module raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSystemInfo(dataStore));
  }
}
