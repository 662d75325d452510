/*
 * Dagger factory for the key string that KeyModule contributes; it holds no state, so one shared
 * instance serves every caller.
 */
package com.dalbenix.ui.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsFragmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SettingsFragmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides fails fast if the module method ever returns null.
    return Preconditions.checkNotNullFromProvides(SettingsFragmentViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: INSTANCE is created on first use of create, and class initialisation makes that
   * one-time setup thread-safe.
   */
  private static final class InstanceHolder {
    private static final SettingsFragmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SettingsFragmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
