/*
 * Produces a UserDataRepository from an Android Context. get fetches the Context from its provider
 * and calls the static provideUserDataRepository, which delegates to RepositoryModule.INSTANCE and
 * throws a NullPointerException if that returns null.
 */
package com.veltetro.vpnapp.di;

import android.content.Context;

import com.veltetro.vpnapp.repository.user.UserDataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideUserDataRepositoryFactory implements Factory<UserDataRepository> {
  private final Provider<Context> contextProvider;

  public RepositoryModule_ProvideUserDataRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserDataRepository get() {
    // Nothing is cached here; each get call runs the module method again with whatever Context the
    // provider returns.
    return provideUserDataRepository(contextProvider.get());
  }

  public static RepositoryModule_ProvideUserDataRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new RepositoryModule_ProvideUserDataRepositoryFactory(contextProvider);
  }

  public static UserDataRepository provideUserDataRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideUserDataRepository(context));
  }
}
