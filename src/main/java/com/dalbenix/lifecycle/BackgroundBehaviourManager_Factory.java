/*
 * Creates BackgroundBehaviourManager instances for dependency injection from a Configuration
 * provider. get asks the provider for a configuration on each call and passes it to newInstance,
 * which constructs a fresh manager each time.
 */
package com.dalbenix.lifecycle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BackgroundBehaviourManager_Factory implements Factory<BackgroundBehaviourManager> {
  private final Provider<BackgroundBehaviourManager.Configuration> configurationProvider;

  public BackgroundBehaviourManager_Factory(
      Provider<BackgroundBehaviourManager.Configuration> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  @Override
  public BackgroundBehaviourManager get() {
    return newInstance(configurationProvider.get());
  }

  public static BackgroundBehaviourManager_Factory create(
      Provider<BackgroundBehaviourManager.Configuration> configurationProvider) {
    return new BackgroundBehaviourManager_Factory(configurationProvider);
  }

  /**
   * Builds the manager directly from a given configuration, without going through a provider.
   */
  public static BackgroundBehaviourManager newInstance(BackgroundBehaviourManager.Configuration configuration) {
    return new BackgroundBehaviourManager(configuration);
  }
}
