/*
 * Builds a BackgroundBehaviourManager by passing a Configuration from its provider to
 * provideBackgroundBehaviour on the held module instance. The Configuration type matches what
 * provideBackgroundBehaviourConfig returns, so the graph can feed that result in here. The
 * configuration is always fetched before the module method runs.
 */
package com.dalbenix.di;

import com.dalbenix.lifecycle.BackgroundBehaviourManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BackgroundBehaviourModule_ProvideBackgroundBehaviourFactory implements Factory<BackgroundBehaviourManager> {
  private final BackgroundBehaviourModule module;

  private final Provider<BackgroundBehaviourManager.Configuration> configurationProvider;

  public BackgroundBehaviourModule_ProvideBackgroundBehaviourFactory(
      BackgroundBehaviourModule module,
      Provider<BackgroundBehaviourManager.Configuration> configurationProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public BackgroundBehaviourManager get() {
    // The configuration provider is resolved on every call, so whether the manager gets a fresh or
    // a shared Configuration depends on the provider passed in.
    return provideBackgroundBehaviour(module, configurationProvider.get());
  }

  public static BackgroundBehaviourModule_ProvideBackgroundBehaviourFactory create(
      BackgroundBehaviourModule module,
      Provider<BackgroundBehaviourManager.Configuration> configurationProvider) {
    return new BackgroundBehaviourModule_ProvideBackgroundBehaviourFactory(module, configurationProvider);
  }

  public static BackgroundBehaviourManager provideBackgroundBehaviour(
      BackgroundBehaviourModule instance, BackgroundBehaviourManager.Configuration configuration) {
    // A null manager from the module raises NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideBackgroundBehaviour(configuration));
  }
}
