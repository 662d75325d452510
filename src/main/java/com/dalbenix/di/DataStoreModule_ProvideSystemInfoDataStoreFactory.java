/*
 * Produces the preferences DataStore by passing a Context from its provider to
 * provideSystemInfoDataStore on the held DataStoreModule. Its output type, DataStore<Preferences>,
 * is the input of the SystemInfo factory, so a SystemInfo depends on this step.
 */
package com.dalbenix.di;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataStoreModule_ProvideSystemInfoDataStoreFactory implements Factory<DataStore<Preferences>> {
  private final DataStoreModule module;

  private final Provider<Context> contextProvider;

  public DataStoreModule_ProvideSystemInfoDataStoreFactory(DataStoreModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    // Every call resolves the Context and calls the module again, so any single-instance guarantee
    // for the DataStore must come from the module or the graph, not from this factory.
    return provideSystemInfoDataStore(module, contextProvider.get());
  }

  public static DataStoreModule_ProvideSystemInfoDataStoreFactory create(DataStoreModule module,
      Provider<Context> contextProvider) {
    return new DataStoreModule_ProvideSystemInfoDataStoreFactory(module, contextProvider);
  }

  public static DataStore<Preferences> provideSystemInfoDataStore(DataStoreModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideSystemInfoDataStore(context));
  }
}
