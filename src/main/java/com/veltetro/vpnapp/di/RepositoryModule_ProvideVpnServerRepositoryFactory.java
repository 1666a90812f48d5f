/*
 * Produces a VpnServerRepository on top of a VpnApiService, so a Retrofit turned into a
 * VpnApiService by the network factory can feed this repository. get resolves the service from its
 * provider on every call and passes it to RepositoryModule.INSTANCE through
 * provideVpnServerRepository.
 */
package com.veltetro.vpnapp.di;

import com.veltetro.vpnapp.repository.VpnServerRepository;
import com.veltetro.vpnapp.retrofit.VpnApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideVpnServerRepositoryFactory implements Factory<VpnServerRepository> {
  private final Provider<VpnApiService> vpnApiServiceProvider;

  public RepositoryModule_ProvideVpnServerRepositoryFactory(
      Provider<VpnApiService> vpnApiServiceProvider) {
    this.vpnApiServiceProvider = vpnApiServiceProvider;
  }

  @Override
  public VpnServerRepository get() {
    return provideVpnServerRepository(vpnApiServiceProvider.get());
  }

  public static RepositoryModule_ProvideVpnServerRepositoryFactory create(
      Provider<VpnApiService> vpnApiServiceProvider) {
    return new RepositoryModule_ProvideVpnServerRepositoryFactory(vpnApiServiceProvider);
  }

  public static VpnServerRepository provideVpnServerRepository(VpnApiService vpnApiService) {
    // A null return from the module method raises NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideVpnServerRepository(vpnApiService));
  }
}
