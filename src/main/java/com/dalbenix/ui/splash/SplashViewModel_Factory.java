/*
 * Dagger factory that builds a SplashViewModel from a ConfigRepository, a PushRepository and an
 * Analytics instance, each drawn from its own Provider. create only stores the providers. Each get
 * call resolves all three in that order and passes them to newInstance, which calls the
 * constructor directly.
 */
package com.dalbenix.ui.splash;

import com.dalbenix.analytics.Analytics;
import com.dalbenix.repo.ConfigRepository;
import com.dalbenix.repo.push.PushRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<PushRepository> pushRepositoryProvider;

  private final Provider<Analytics> analyticsProvider;

  public SplashViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider, Provider<Analytics> analyticsProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.pushRepositoryProvider = pushRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public SplashViewModel get() {
    // Resolving the providers here instead of in the constructor defers building the dependencies
    // until a view model is actually requested.
    return newInstance(configRepositoryProvider.get(), pushRepositoryProvider.get(), analyticsProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<ConfigRepository> configRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider, Provider<Analytics> analyticsProvider) {
    return new SplashViewModel_Factory(configRepositoryProvider, pushRepositoryProvider, analyticsProvider);
  }

  public static SplashViewModel newInstance(ConfigRepository configRepository,
      PushRepository pushRepository, Analytics analytics) {
    return new SplashViewModel(configRepository, pushRepository, analytics);
  }
}
