/*
 * Supplies ConfigRepository by handing a Context and an ApiHelper, each fetched from its provider,
 * to RepoModule.INSTANCE.provideConfigRepo. RepoModule is reached statically, so the factory
 * stores only the two providers. ConfigRepository is the input of the full-screen quota factory.
 */
package com.dalbenix.di;

import android.content.Context;

import com.dalbenix.api.ApiHelper;
import com.dalbenix.repo.ConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepoModule_ProvideConfigRepoFactory implements Factory<ConfigRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiHelper> apiHelperProvider;

  public RepoModule_ProvideConfigRepoFactory(Provider<Context> contextProvider,
      Provider<ApiHelper> apiHelperProvider) {
    this.contextProvider = contextProvider;
    this.apiHelperProvider = apiHelperProvider;
  }

  @Override
  public ConfigRepository get() {
    return provideConfigRepo(contextProvider.get(), apiHelperProvider.get());
  }

  public static RepoModule_ProvideConfigRepoFactory create(Provider<Context> contextProvider,
      Provider<ApiHelper> apiHelperProvider) {
    return new RepoModule_ProvideConfigRepoFactory(contextProvider, apiHelperProvider);
  }

  public static ConfigRepository provideConfigRepo(Context context, ApiHelper apiHelper) {
    // Throws NullPointerException if the module yields a null repository.
    return Preconditions.checkNotNullFromProvides(RepoModule.INSTANCE.provideConfigRepo(context, apiHelper));
  }
}
