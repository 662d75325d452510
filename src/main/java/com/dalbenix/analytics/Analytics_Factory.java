/*
 * Builds an Analytics object for the dependency graph by taking a SystemInfo from its provider and
 * passing it to the Analytics constructor.
 */
package com.dalbenix.analytics;

import com.dalbenix.utils.SystemInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Analytics_Factory implements Factory<Analytics> {
  private final Provider<SystemInfo> systemInfoProvider;

  public Analytics_Factory(Provider<SystemInfo> systemInfoProvider) {
    this.systemInfoProvider = systemInfoProvider;
  }

  @Override
  public Analytics get() {
    // Each call fetches SystemInfo again and constructs a new Analytics, so nothing is cached
    // here.
    return newInstance(systemInfoProvider.get());
  }

  public static Analytics_Factory create(Provider<SystemInfo> systemInfoProvider) {
    return new Analytics_Factory(systemInfoProvider);
  }

  public static Analytics newInstance(SystemInfo systemInfo) {
    return new Analytics(systemInfo);
  }
}
