/*
 * Creates VpnServerRepositoryImpl instances from a CoroutineDispatcher and a VpnApiService. get
 * resolves both from their providers on every call and passes them to newInstance, which calls the
 * constructor directly. create and the constructor merely hold the providers.
 */
package com.veltetro.vpnapp.repository;

import com.veltetro.vpnapp.retrofit.VpnApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class VpnServerRepositoryImpl_Factory implements Factory<VpnServerRepositoryImpl> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<VpnApiService> vpnApiServiceProvider;

  public VpnServerRepositoryImpl_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<VpnApiService> vpnApiServiceProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.vpnApiServiceProvider = vpnApiServiceProvider;
  }

  @Override
  public VpnServerRepositoryImpl get() {
    return newInstance(dispatcherProvider.get(), vpnApiServiceProvider.get());
  }

  public static VpnServerRepositoryImpl_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<VpnApiService> vpnApiServiceProvider) {
    return new VpnServerRepositoryImpl_Factory(dispatcherProvider, vpnApiServiceProvider);
  }

  public static VpnServerRepositoryImpl newInstance(CoroutineDispatcher dispatcher,
      VpnApiService vpnApiService) {
    // No null check is applied to the arguments or the result, unlike the module-backed factories
    // that wrap their result in checkNotNullFromProvides.
    return new VpnServerRepositoryImpl(dispatcher, vpnApiService);
  }
}
