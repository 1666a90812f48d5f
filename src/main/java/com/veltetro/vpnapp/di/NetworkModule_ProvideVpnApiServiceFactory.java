/*
 * Produces the VpnApiService for injection from a Retrofit dependency. get asks the held provider
 * for a Retrofit on every call and passes it to the static provideVpnApiService, which delegates
 * to NetworkModule.INSTANCE.
 */
package com.veltetro.vpnapp.di;

import com.veltetro.vpnapp.retrofit.VpnApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideVpnApiServiceFactory implements Factory<VpnApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideVpnApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VpnApiService get() {
    return provideVpnApiService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideVpnApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideVpnApiServiceFactory(retrofitProvider);
  }

  public static VpnApiService provideVpnApiService(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so get
    // never hands out null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideVpnApiService(retrofit));
  }
}
