/*
 * Hilt-implemented entry point that fills the injected members of a SettingsListFragment.
 */
package com.dalbenix.ui.settings;

public interface SettingsListFragment_GeneratedInjector {
  void injectSettingsListFragment(SettingsListFragment fragment);
}
