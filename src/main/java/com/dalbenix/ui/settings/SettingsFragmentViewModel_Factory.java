/*
 * Dagger factory that builds a SettingsFragmentViewModel from a Context, a ConfigRepository and a
 * PushRepository, each drawn from its own Provider. create only stores the three providers. Each
 * get call resolves them in that order and hands them to newInstance, so each call produces a new
 * view model.
 */
package com.dalbenix.ui.settings;

import android.content.Context;

import com.dalbenix.repo.ConfigRepository;
import com.dalbenix.repo.push.PushRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsFragmentViewModel_Factory implements Factory<SettingsFragmentViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<PushRepository> pushRepositoryProvider;

  public SettingsFragmentViewModel_Factory(Provider<Context> contextProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.pushRepositoryProvider = pushRepositoryProvider;
  }

  @Override
  public SettingsFragmentViewModel get() {
    // Every provider is queried again on each call; whether the dependencies are shared depends on
    // how they are bound.
    return newInstance(contextProvider.get(), configRepositoryProvider.get(), pushRepositoryProvider.get());
  }

  public static SettingsFragmentViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider) {
    return new SettingsFragmentViewModel_Factory(contextProvider, configRepositoryProvider, pushRepositoryProvider);
  }

  /**
   * Direct constructor call for callers that already hold all three dependencies.
   */
  public static SettingsFragmentViewModel newInstance(Context context,
      ConfigRepository configRepository, PushRepository pushRepository) {
    return new SettingsFragmentViewModel(context, configRepository, pushRepository);
  }
}
