/*
 * Declares the one method through which a component injects a SettingsFragment.
 */
package com.veltetro.vpnapp.ui.settings;

public interface SettingsFragment_GeneratedInjector {
  void injectSettingsFragment(SettingsFragment settingsFragment);
}
