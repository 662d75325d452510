/*
 * Registers SplashViewModel with Hilt's view model lookup. BindsModule maps its fully qualified
 * class name to the instance, and KeyModule contributes the same name to a set of keys.
 */
package com.dalbenix.ui.splash;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SplashViewModel_HiltModules {
  private SplashViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key string and the one returned by KeyModule.provide must stay identical.
     */
    @Binds
    @IntoMap
    @StringKey("com.dalbenix.ui.splash.SplashViewModel")
    public abstract ViewModel binds(SplashViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dalbenix.ui.splash.SplashViewModel";
    }
  }
}
