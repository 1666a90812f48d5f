/*
 * Declares the one method through which a component injects a ServersFragment.
 */
package com.veltetro.vpnapp.ui.servers;

public interface ServersFragment_GeneratedInjector {
  void injectServersFragment(ServersFragment serversFragment);
}
