/*
 * Supplies AdLogic by fetching a FullScreenQuotaProvider and a CoroutineScope from their providers
 * and handing both to AdUnitsModule's provideAdLogic. The module is reached through its static
 * INSTANCE, so the factory holds no module reference and create needs only the two providers.
 */
package com.dalbenix.di;

import com.dalbenix.ads.AdLogic;
import com.dalbenix.ads.FullScreenQuotaProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AdUnitsModule_ProvideAdLogicFactory implements Factory<AdLogic> {
  private final Provider<FullScreenQuotaProvider> fullScreenPolicyProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public AdUnitsModule_ProvideAdLogicFactory(
      Provider<FullScreenQuotaProvider> fullScreenPolicyProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.fullScreenPolicyProvider = fullScreenPolicyProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public AdLogic get() {
    // Both arguments are fetched on every call, the quota provider first and then the scope.
    return provideAdLogic(fullScreenPolicyProvider.get(), scopeProvider.get());
  }

  public static AdUnitsModule_ProvideAdLogicFactory create(
      Provider<FullScreenQuotaProvider> fullScreenPolicyProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new AdUnitsModule_ProvideAdLogicFactory(fullScreenPolicyProvider, scopeProvider);
  }

  public static AdLogic provideAdLogic(FullScreenQuotaProvider fullScreenPolicy,
      CoroutineScope scope) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // this method either returns a non-null AdLogic or fails.
    return Preconditions.checkNotNullFromProvides(AdUnitsModule.INSTANCE.provideAdLogic(fullScreenPolicy, scope));
  }
}
