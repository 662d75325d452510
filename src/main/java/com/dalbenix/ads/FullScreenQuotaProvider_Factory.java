/*
 * Builds FullScreenQuotaProvider for Dagger, passing it the ConfigRepoInterface obtained from the
 * injected provider each time get() runs.
 */
package com.dalbenix.ads;

import com.dalbenix.repo.ConfigRepoInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FullScreenQuotaProvider_Factory implements Factory<FullScreenQuotaProvider> {
  /**
   * Typed to the repository interface, so whichever implementation the graph binds for
   * ConfigRepoInterface is what the quota provider receives.
   */
  private final Provider<ConfigRepoInterface> configurationProvider;

  public FullScreenQuotaProvider_Factory(Provider<ConfigRepoInterface> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  @Override
  public FullScreenQuotaProvider get() {
    return newInstance(configurationProvider.get());
  }

  public static FullScreenQuotaProvider_Factory create(
      Provider<ConfigRepoInterface> configurationProvider) {
    return new FullScreenQuotaProvider_Factory(configurationProvider);
  }

  public static FullScreenQuotaProvider newInstance(ConfigRepoInterface configuration) {
    return new FullScreenQuotaProvider(configuration);
  }
}
