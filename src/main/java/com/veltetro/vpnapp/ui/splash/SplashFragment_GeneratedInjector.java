/*
 * Declares the one method through which a component injects a SplashFragment.
 */
package com.veltetro.vpnapp.ui.splash;

public interface SplashFragment_GeneratedInjector {
  void injectSplashFragment(SplashFragment splashFragment);
}
