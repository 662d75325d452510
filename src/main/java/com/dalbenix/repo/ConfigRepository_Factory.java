/*
 * Supplies ConfigRepository instances for dependency injection from a Context provider and an
 * ApiHelper provider. get pulls one value from each provider, the context first, and passes both
 * to newInstance, so every call builds a new repository.
 */
package com.dalbenix.repo;

import android.content.Context;

import com.dalbenix.api.ApiHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigRepository_Factory implements Factory<ConfigRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiHelper> apiHelperProvider;

  public ConfigRepository_Factory(Provider<Context> contextProvider,
      Provider<ApiHelper> apiHelperProvider) {
    this.contextProvider = contextProvider;
    this.apiHelperProvider = apiHelperProvider;
  }

  @Override
  public ConfigRepository get() {
    return newInstance(contextProvider.get(), apiHelperProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; it only stores the two providers.
   */
  public static ConfigRepository_Factory create(Provider<Context> contextProvider,
      Provider<ApiHelper> apiHelperProvider) {
    return new ConfigRepository_Factory(contextProvider, apiHelperProvider);
  }

  public static ConfigRepository newInstance(Context context, ApiHelper apiHelper) {
    return new ConfigRepository(context, apiHelper);
  }
}
