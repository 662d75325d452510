/*
 * Hilt-implemented entry point that fills the injected members of a SettingsRootFragment.
 */
package com.dalbenix.ui.settings;

public interface SettingsRootFragment_GeneratedInjector {
  void injectSettingsRootFragment(SettingsRootFragment fragment);
}
