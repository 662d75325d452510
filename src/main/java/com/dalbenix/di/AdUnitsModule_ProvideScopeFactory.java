/*
 * Supplies a CoroutineScope from AdUnitsModule.INSTANCE.provideScope. The factory has no state, so
 * create() hands out one shared instance.
 */
package com.dalbenix.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class AdUnitsModule_ProvideScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideScope();
  }

  public static AdUnitsModule_ProvideScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideScope() {
    return Preconditions.checkNotNullFromProvides(AdUnitsModule.INSTANCE.provideScope());
  }

  /**
   * The holder class is initialized only on first access, so the JVM's class-initialization rules
   * create that single instance lazily and thread-safely.
   */
  private static final class InstanceHolder {
    private static final AdUnitsModule_ProvideScopeFactory INSTANCE = new AdUnitsModule_ProvideScopeFactory();
  }
}
