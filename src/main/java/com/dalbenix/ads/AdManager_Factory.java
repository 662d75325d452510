/*
 * Creates AdManager for Dagger from a Context and AdUnits, pulling both from providers on each
 * get(); newInstance() takes them directly for callers that already hold them.
 */
package com.dalbenix.ads;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdManager_Factory implements Factory<AdManager> {
  private final Provider<Context> contextProvider;

  private final Provider<AdUnits> adUnitsProvider;

  public AdManager_Factory(Provider<Context> contextProvider,
      Provider<AdUnits> adUnitsProvider) {
    this.contextProvider = contextProvider;
    this.adUnitsProvider = adUnitsProvider;
  }

  @Override
  public AdManager get() {
    // Returns a new AdManager on every call; any sharing has to come from the binding's scope, not
    // from this factory.
    return newInstance(contextProvider.get(), adUnitsProvider.get());
  }

  public static AdManager_Factory create(Provider<Context> contextProvider,
      Provider<AdUnits> adUnitsProvider) {
    return new AdManager_Factory(contextProvider, adUnitsProvider);
  }

  public static AdManager newInstance(Context context, AdUnits adUnits) {
    return new AdManager(context, adUnits);
  }
}
