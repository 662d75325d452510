/*
 * Registers WebViewModel with Hilt's view model lookup. BindsModule maps its fully qualified class
 * name to the instance, and KeyModule contributes that same name to a set of keys.
 */
package com.dalbenix.ui.webView;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class WebViewModel_HiltModules {
  private WebViewModel_HiltModules() {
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
    @StringKey("com.dalbenix.ui.webView.WebViewModel")
    public abstract ViewModel binds(WebViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dalbenix.ui.webView.WebViewModel";
    }
  }
}
