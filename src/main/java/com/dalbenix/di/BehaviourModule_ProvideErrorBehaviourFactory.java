/*
 * Supplies ErrorBehaviour by calling provideErrorBehaviour on the BehaviourModule instance passed
 * in. It takes no providers, so each get() only calls the module method.
 */
package com.dalbenix.di;

import com.dalbenix.consts.ErrorBehaviour;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BehaviourModule_ProvideErrorBehaviourFactory implements Factory<ErrorBehaviour> {
  private final BehaviourModule module;

  public BehaviourModule_ProvideErrorBehaviourFactory(BehaviourModule module) {
    this.module = module;
  }

  @Override
  public ErrorBehaviour get() {
    return provideErrorBehaviour(module);
  }

  public static BehaviourModule_ProvideErrorBehaviourFactory create(BehaviourModule module) {
    return new BehaviourModule_ProvideErrorBehaviourFactory(module);
  }

  public static ErrorBehaviour provideErrorBehaviour(BehaviourModule instance) {
    // A null return from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideErrorBehaviour());
  }
}
