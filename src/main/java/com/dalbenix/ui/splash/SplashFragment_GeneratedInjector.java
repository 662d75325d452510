/*
 * Hilt-implemented entry point that fills the injected members of a SplashFragment.
 */
package com.dalbenix.ui.splash;

public interface SplashFragment_GeneratedInjector {
  void injectSplashFragment(SplashFragment fragment);
}
