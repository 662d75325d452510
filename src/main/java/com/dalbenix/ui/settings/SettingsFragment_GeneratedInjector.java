/*
 * Hilt-implemented entry point that fills the injected members of a SettingsFragment.
 */
package com.dalbenix.ui.settings;

public interface SettingsFragment_GeneratedInjector {
  void injectSettingsFragment(SettingsFragment fragment);
}
