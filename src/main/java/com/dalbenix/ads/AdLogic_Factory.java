/*
 * Creates AdLogic for Dagger from a full-screen quota provider and a coroutine scope, resolving
 * both from providers on each get(), so no instance is cached here.
 */
package com.dalbenix.ads;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AdLogic_Factory implements Factory<AdLogic> {
  private final Provider<FullScreenQuotaProvider> fullScreenPolicyProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public AdLogic_Factory(Provider<FullScreenQuotaProvider> fullScreenPolicyProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.fullScreenPolicyProvider = fullScreenPolicyProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public AdLogic get() {
    // Calls each provider once per get(), so whether the scope or quota object is shared depends
    // on how those providers were bound.
    return newInstance(fullScreenPolicyProvider.get(), scopeProvider.get());
  }

  public static AdLogic_Factory create(
      Provider<FullScreenQuotaProvider> fullScreenPolicyProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new AdLogic_Factory(fullScreenPolicyProvider, scopeProvider);
  }

  public static AdLogic newInstance(FullScreenQuotaProvider fullScreenPolicy,
      CoroutineScope scope) {
    return new AdLogic(fullScreenPolicy, scope);
  }
}
