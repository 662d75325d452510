/*
 * Turns a ConfigRepository into a FullScreenQuotaProvider by passing it to
 * AdUnitsModule.INSTANCE.provideFullScreenAdQuota on each get(). FullScreenQuotaProvider is the
 * type the AdLogic factory takes as input, so this is the step where configuration can reach the
 * ad logic.
 */
package com.dalbenix.di;

import com.dalbenix.ads.FullScreenQuotaProvider;
import com.dalbenix.repo.ConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdUnitsModule_ProvideFullScreenAdQuotaFactory implements Factory<FullScreenQuotaProvider> {
  private final Provider<ConfigRepository> configurationProvider;

  public AdUnitsModule_ProvideFullScreenAdQuotaFactory(
      Provider<ConfigRepository> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  @Override
  public FullScreenQuotaProvider get() {
    return provideFullScreenAdQuota(configurationProvider.get());
  }

  public static AdUnitsModule_ProvideFullScreenAdQuotaFactory create(
      Provider<ConfigRepository> configurationProvider) {
    return new AdUnitsModule_ProvideFullScreenAdQuotaFactory(configurationProvider);
  }

  public static FullScreenQuotaProvider provideFullScreenAdQuota(
      ConfigRepository configuration) {
    // A null from the module raises NullPointerException, so a missing quota source fails when it
    // is injected rather than later.
    return Preconditions.checkNotNullFromProvides(AdUnitsModule.INSTANCE.provideFullScreenAdQuota(configuration));
  }
}
