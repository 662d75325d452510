/*
 * Registers SettingsFragmentViewModel with Hilt's view model lookup under its fully qualified
 * class name. BindsModule puts the instance into a map keyed by that name, and KeyModule adds the
 * same name to a set of keys.
 */
package com.dalbenix.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SettingsFragmentViewModel_HiltModules {
  private SettingsFragmentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key must match the string KeyModule provides, so a rename has to update both.
     */
    @Binds
    @IntoMap
    @StringKey("com.dalbenix.ui.settings.SettingsFragmentViewModel")
    public abstract ViewModel binds(SettingsFragmentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dalbenix.ui.settings.SettingsFragmentViewModel";
    }
  }
}
