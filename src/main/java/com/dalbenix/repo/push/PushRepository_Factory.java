/*
 * Supplies PushRepository instances for dependency injection from a Context provider and a
 * OneSignalApi provider. Each get call fetches both values, the context first, and hands them to
 * newInstance, which constructs a new repository every time.
 */
package com.dalbenix.repo.push;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushRepository_Factory implements Factory<PushRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<OneSignalApi> oneSignalApiProvider;

  public PushRepository_Factory(Provider<Context> contextProvider,
      Provider<OneSignalApi> oneSignalApiProvider) {
    this.contextProvider = contextProvider;
    this.oneSignalApiProvider = oneSignalApiProvider;
  }

  @Override
  public PushRepository get() {
    return newInstance(contextProvider.get(), oneSignalApiProvider.get());
  }

  public static PushRepository_Factory create(Provider<Context> contextProvider,
      Provider<OneSignalApi> oneSignalApiProvider) {
    return new PushRepository_Factory(contextProvider, oneSignalApiProvider);
  }

  /**
   * Lets callers build a repository from values they already hold, bypassing the providers.
   */
  public static PushRepository newInstance(Context context, OneSignalApi oneSignalApi) {
    return new PushRepository(context, oneSignalApi);
  }
}
