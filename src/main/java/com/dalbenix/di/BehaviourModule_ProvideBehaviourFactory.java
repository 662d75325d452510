/*
 * Supplies SpecialBehaviour by calling provideBehaviour on a BehaviourModule instance given at
 * construction, with no other inputs.
 */
package com.dalbenix.di;

import com.dalbenix.consts.SpecialBehaviour;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BehaviourModule_ProvideBehaviourFactory implements Factory<SpecialBehaviour> {
  private final BehaviourModule module;

  public BehaviourModule_ProvideBehaviourFactory(BehaviourModule module) {
    this.module = module;
  }

  @Override
  public SpecialBehaviour get() {
    return provideBehaviour(module);
  }

  public static BehaviourModule_ProvideBehaviourFactory create(BehaviourModule module) {
    return new BehaviourModule_ProvideBehaviourFactory(module);
  }

  public static SpecialBehaviour provideBehaviour(BehaviourModule instance) {
    // checkNotNullFromProvides makes a null SpecialBehaviour fail with NullPointerException
    // instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideBehaviour());
  }
}
