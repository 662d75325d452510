/*
 * Supplies OneSignalApi from RepoModule.INSTANCE.provideOneSignalApi with no inputs, so one
 * stateless factory is shared through a holder class.
 */
package com.dalbenix.di;

import com.dalbenix.repo.push.OneSignalApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepoModule_ProvideOneSignalApiFactory implements Factory<OneSignalApi> {
  @Override
  public OneSignalApi get() {
    return provideOneSignalApi();
  }

  public static RepoModule_ProvideOneSignalApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OneSignalApi provideOneSignalApi() {
    return Preconditions.checkNotNullFromProvides(RepoModule.INSTANCE.provideOneSignalApi());
  }

  /**
   * The holder class defers creating the shared instance until create() first touches it, and the
   * JVM makes that initialization thread-safe.
   */
  private static final class InstanceHolder {
    private static final RepoModule_ProvideOneSignalApiFactory INSTANCE = new RepoModule_ProvideOneSignalApiFactory();
  }
}
