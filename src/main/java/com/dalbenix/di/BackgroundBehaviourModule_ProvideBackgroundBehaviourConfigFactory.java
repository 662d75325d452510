/*
 * Supplies the BackgroundBehaviourManager.Configuration by calling
 * provideBackgroundBehaviourConfig on a BackgroundBehaviourModule instance handed in at
 * construction. Unlike the AdUnitsModule factories, this one keeps the module as an object in a
 * field, so create must be given it.
 */
package com.dalbenix.di;

import com.dalbenix.lifecycle.BackgroundBehaviourManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BackgroundBehaviourModule_ProvideBackgroundBehaviourConfigFactory implements Factory<BackgroundBehaviourManager.Configuration> {
  private final BackgroundBehaviourModule module;

  public BackgroundBehaviourModule_ProvideBackgroundBehaviourConfigFactory(
      BackgroundBehaviourModule module) {
    this.module = module;
  }

  @Override
  public BackgroundBehaviourManager.Configuration get() {
    return provideBackgroundBehaviourConfig(module);
  }

  public static BackgroundBehaviourModule_ProvideBackgroundBehaviourConfigFactory create(
      BackgroundBehaviourModule module) {
    return new BackgroundBehaviourModule_ProvideBackgroundBehaviourConfigFactory(module);
  }

  public static BackgroundBehaviourManager.Configuration provideBackgroundBehaviourConfig(
      BackgroundBehaviourModule instance) {
    // Throws NullPointerException if the module returns a null configuration, so callers get a
    // usable Configuration or an immediate failure.
    return Preconditions.checkNotNullFromProvides(instance.provideBackgroundBehaviourConfig());
  }
}
