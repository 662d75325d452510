/*
 * Dagger factory that builds a SystemInfo around a preferences DataStore. get asks the provider
 * for the store on each call and passes it to newInstance, which calls the constructor directly.
 */
package com.dalbenix.utils;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SystemInfo_Factory implements Factory<SystemInfo> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  public SystemInfo_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public SystemInfo get() {
    // Whether the same DataStore comes back on each call is decided by its binding, not by this
    // factory.
    return newInstance(dataStoreProvider.get());
  }

  public static SystemInfo_Factory create(Provider<DataStore<Preferences>> dataStoreProvider) {
    return new SystemInfo_Factory(dataStoreProvider);
  }

  public static SystemInfo newInstance(DataStore<Preferences> dataStore) {
    return new SystemInfo(dataStore);
  }
}
