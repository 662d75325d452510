/*
 * Builds PushRepository by passing a Context and a OneSignalApi from their providers to
 * RepoModule.INSTANCE.providePushRepo. OneSignalApi is the type that the no-argument RepoModule
 * factory produces, so the push repository sits one step after it in the graph.
 */
package com.dalbenix.di;

import android.content.Context;

import com.dalbenix.repo.push.OneSignalApi;
import com.dalbenix.repo.push.PushRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepoModule_ProvidePushRepoFactory implements Factory<PushRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<OneSignalApi> oneSignalApiProvider;

  public RepoModule_ProvidePushRepoFactory(Provider<Context> contextProvider,
      Provider<OneSignalApi> oneSignalApiProvider) {
    this.contextProvider = contextProvider;
    this.oneSignalApiProvider = oneSignalApiProvider;
  }

  @Override
  public PushRepository get() {
    // The Context is fetched before the API on each call, and neither is cached here.
    return providePushRepo(contextProvider.get(), oneSignalApiProvider.get());
  }

  public static RepoModule_ProvidePushRepoFactory create(Provider<Context> contextProvider,
      Provider<OneSignalApi> oneSignalApiProvider) {
    return new RepoModule_ProvidePushRepoFactory(contextProvider, oneSignalApiProvider);
  }

  public static PushRepository providePushRepo(Context context, OneSignalApi api) {
    // A null repository from the module raises NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(RepoModule.INSTANCE.providePushRepo(context, api));
  }
}
