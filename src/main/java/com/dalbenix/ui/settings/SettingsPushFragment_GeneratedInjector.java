/*
 * Hilt-implemented entry point that fills the injected members of a SettingsPushFragment.
 */
package com.dalbenix.ui.settings;

public interface SettingsPushFragment_GeneratedInjector {
  void injectSettingsPushFragment(SettingsPushFragment fragment);
}
