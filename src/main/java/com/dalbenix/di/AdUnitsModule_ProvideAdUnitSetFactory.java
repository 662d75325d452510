/*
 * Supplies the AdUnits set from a Context by delegating to AdUnitsModule.INSTANCE.provideAdUnitSet
 * and rejecting a null result.
 */
package com.dalbenix.di;

import android.content.Context;

import com.dalbenix.ads.AdUnits;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdUnitsModule_ProvideAdUnitSetFactory implements Factory<AdUnits> {
  private final Provider<Context> contextProvider;

  public AdUnitsModule_ProvideAdUnitSetFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AdUnits get() {
    // The Context is requested from its provider on every call, so this factory adds no caching of
    // its own.
    return provideAdUnitSet(contextProvider.get());
  }

  public static AdUnitsModule_ProvideAdUnitSetFactory create(Provider<Context> contextProvider) {
    return new AdUnitsModule_ProvideAdUnitSetFactory(contextProvider);
  }

  /**
   * This static entry point works without a factory instance, and it throws NullPointerException
   * instead of returning null.
   */
  public static AdUnits provideAdUnitSet(Context context) {
    return Preconditions.checkNotNullFromProvides(AdUnitsModule.INSTANCE.provideAdUnitSet(context));
  }
}
