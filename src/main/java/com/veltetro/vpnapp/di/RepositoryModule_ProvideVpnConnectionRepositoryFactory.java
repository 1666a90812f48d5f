/*
 * Produces a VpnConnectionRepository from an Android Context. The instance method get resolves the
 * Context through the stored provider, while the static provideVpnConnectionRepository can be
 * called directly with a Context. Both end in RepositoryModule.INSTANCE, and a null result throws
 * NullPointerException.
 */
package com.veltetro.vpnapp.di;

import android.content.Context;

import com.veltetro.vpnapp.repository.connection.VpnConnectionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideVpnConnectionRepositoryFactory implements Factory<VpnConnectionRepository> {
  private final Provider<Context> contextProvider;

  public RepositoryModule_ProvideVpnConnectionRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VpnConnectionRepository get() {
    return provideVpnConnectionRepository(contextProvider.get());
  }

  public static RepositoryModule_ProvideVpnConnectionRepositoryFactory create(
      Provider<Context> contextProvider) {
    // Only captures the provider; no Context is requested until get runs.
    return new RepositoryModule_ProvideVpnConnectionRepositoryFactory(contextProvider);
  }

  public static VpnConnectionRepository provideVpnConnectionRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideVpnConnectionRepository(context));
  }
}
