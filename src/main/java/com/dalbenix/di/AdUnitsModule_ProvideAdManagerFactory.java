/*
 * Supplies AdManager by taking a Context and an AdUnits from their providers and passing them to
 * AdUnitsModule.INSTANCE.provideAdManager. Nothing is cached, so every get() resolves both
 * providers and calls the module again.
 */
package com.dalbenix.di;

import android.content.Context;

import com.dalbenix.ads.AdManager;
import com.dalbenix.ads.AdUnits;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdUnitsModule_ProvideAdManagerFactory implements Factory<AdManager> {
  private final Provider<Context> contextProvider;

  private final Provider<AdUnits> adUnitsProvider;

  public AdUnitsModule_ProvideAdManagerFactory(Provider<Context> contextProvider,
      Provider<AdUnits> adUnitsProvider) {
    this.contextProvider = contextProvider;
    this.adUnitsProvider = adUnitsProvider;
  }

  @Override
  public AdManager get() {
    // The Context is resolved before the AdUnits, and both are resolved again on every call.
    return provideAdManager(contextProvider.get(), adUnitsProvider.get());
  }

  public static AdUnitsModule_ProvideAdManagerFactory create(Provider<Context> contextProvider,
      Provider<AdUnits> adUnitsProvider) {
    return new AdUnitsModule_ProvideAdManagerFactory(contextProvider, adUnitsProvider);
  }

  public static AdManager provideAdManager(Context context, AdUnits adUnits) {
    // A null result from the module method is rejected with a NullPointerException rather than
    // returned.
    return Preconditions.checkNotNullFromProvides(AdUnitsModule.INSTANCE.provideAdManager(context, adUnits));
  }
}
