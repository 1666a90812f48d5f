/*
 * Declares the one method through which a component injects a HomeFragment.
 */
package com.veltetro.vpnapp.ui.home;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
