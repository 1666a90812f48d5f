/*
 * Creates a VpnConnectionRepositoryImpl from an Android Context. get asks the stored provider for
 * a Context on each call and newInstance passes it to the constructor, so every get yields a new
 * object.
 */
package com.veltetro.vpnapp.repository.connection;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VpnConnectionRepositoryImpl_Factory implements Factory<VpnConnectionRepositoryImpl> {
  private final Provider<Context> contextProvider;

  public VpnConnectionRepositoryImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VpnConnectionRepositoryImpl get() {
    return newInstance(contextProvider.get());
  }

  public static VpnConnectionRepositoryImpl_Factory create(Provider<Context> contextProvider) {
    return new VpnConnectionRepositoryImpl_Factory(contextProvider);
  }

  public static VpnConnectionRepositoryImpl newInstance(Context context) {
    // The Context is forwarded as given, without a null check.
    return new VpnConnectionRepositoryImpl(context);
  }
}
