/*
 * Supplies MainApplication to Dagger, building a new one with the no-argument constructor on every
 * get() or newInstance() call.
 */
package com.dalbenix;

import dagger.internal.Factory;

public final class MainApplication_Factory implements Factory<MainApplication> {
  @Override
  public MainApplication get() {
    return newInstance();
  }

  public static MainApplication_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MainApplication newInstance() {
    return new MainApplication();
  }

  /**
   * Holder class defers creating the shared factory until create() first runs.
   */
  private static final class InstanceHolder {
    private static final MainApplication_Factory INSTANCE = new MainApplication_Factory();
  }
}
