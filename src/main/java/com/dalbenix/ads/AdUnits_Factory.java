/*
 * Builds AdUnits for Dagger from a Context obtained through a provider, creating a new instance on
 * each get().
 */
package com.dalbenix.ads;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdUnits_Factory implements Factory<AdUnits> {
  private final Provider<Context> contextProvider;

  public AdUnits_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AdUnits get() {
    // The Context is read from the provider on each call rather than stored, so the factory itself
    // holds no Context.
    return newInstance(contextProvider.get());
  }

  public static AdUnits_Factory create(Provider<Context> contextProvider) {
    return new AdUnits_Factory(contextProvider);
  }

  public static AdUnits newInstance(Context context) {
    return new AdUnits(context);
  }
}
