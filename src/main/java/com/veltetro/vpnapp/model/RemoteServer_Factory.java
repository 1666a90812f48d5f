/*
 * Builds RemoteServer values from providers for location, address, id and icon. get pulls one
 * value from each provider per call and hands them to newInstance, which invokes the RemoteServer
 * constructor without further checks.
 */
package com.veltetro.vpnapp.model;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteServer_Factory implements Factory<RemoteServer> {
  private final Provider<String> locationProvider;

  private final Provider<String> addressProvider;

  private final Provider<Integer> idProvider;

  private final Provider<String> iconProvider;

  public RemoteServer_Factory(Provider<String> locationProvider, Provider<String> addressProvider,
      Provider<Integer> idProvider, Provider<String> iconProvider) {
    this.locationProvider = locationProvider;
    this.addressProvider = addressProvider;
    this.idProvider = idProvider;
    this.iconProvider = iconProvider;
  }

  @Override
  public RemoteServer get() {
    // idProvider gives an Integer that unboxes into the int id parameter, so a null id throws
    // NullPointerException; null Strings pass through.
    return newInstance(locationProvider.get(), addressProvider.get(), idProvider.get(), iconProvider.get());
  }

  public static RemoteServer_Factory create(Provider<String> locationProvider,
      Provider<String> addressProvider, Provider<Integer> idProvider,
      Provider<String> iconProvider) {
    return new RemoteServer_Factory(locationProvider, addressProvider, idProvider, iconProvider);
  }

  public static RemoteServer newInstance(String location, String address, int id, String icon) {
    return new RemoteServer(location, address, id, icon);
  }
}
