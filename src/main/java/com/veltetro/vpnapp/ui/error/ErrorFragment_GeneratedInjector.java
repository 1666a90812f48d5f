/*
 * Declares the one method through which a component injects an ErrorFragment.
 */
package com.veltetro.vpnapp.ui.error;

public interface ErrorFragment_GeneratedInjector {
  void injectErrorFragment(ErrorFragment errorFragment);
}
