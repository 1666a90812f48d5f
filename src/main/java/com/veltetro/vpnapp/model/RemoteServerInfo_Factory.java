/*
 * Builds RemoteServerInfo values from four providers: count, next and previous integers, and a
 * list of RemoteServer entries. get reads each provider once per call and forwards the values to
 * newInstance, which calls the RemoteServerInfo constructor directly. create and the constructor
 * only store the providers.
 */
package com.veltetro.vpnapp.model;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class RemoteServerInfo_Factory implements Factory<RemoteServerInfo> {
  private final Provider<Integer> countProvider;

  private final Provider<Integer> nextProvider;

  private final Provider<Integer> previousProvider;

  private final Provider<List<RemoteServer>> remoteServersProvider;

  public RemoteServerInfo_Factory(Provider<Integer> countProvider,
      Provider<Integer> nextProvider, Provider<Integer> previousProvider,
      Provider<List<RemoteServer>> remoteServersProvider) {
    this.countProvider = countProvider;
    this.nextProvider = nextProvider;
    this.previousProvider = previousProvider;
    this.remoteServersProvider = remoteServersProvider;
  }

  @Override
  public RemoteServerInfo get() {
    // Providers are read in constructor order; the three Integer values unbox into int parameters,
    // so a provider yielding null throws NullPointerException here, while a null list passes
    // through unchecked.
    return newInstance(countProvider.get(), nextProvider.get(), previousProvider.get(), remoteServersProvider.get());
  }

  public static RemoteServerInfo_Factory create(Provider<Integer> countProvider,
      Provider<Integer> nextProvider, Provider<Integer> previousProvider,
      Provider<List<RemoteServer>> remoteServersProvider) {
    return new RemoteServerInfo_Factory(countProvider, nextProvider, previousProvider, remoteServersProvider);
  }

  public static RemoteServerInfo newInstance(int count, int next, int previous,
      List<RemoteServer> remoteServers) {
    return new RemoteServerInfo(count, next, previous, remoteServers);
  }
}
