/*
 * Builds UserDataRepositoryImpl objects for Dagger from two providers, one for a Context and one
 * for a Preferences DataStore. create wraps the providers in a new factory, and get resolves both
 * and passes them to newInstance, which calls the constructor.
 */
package com.veltetro.vpnapp.repository.user;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDataRepositoryImpl_Factory implements Factory<UserDataRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<DataStore<Preferences>> dataStoreProvider;

  public UserDataRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<DataStore<Preferences>> dataStoreProvider) {
    this.contextProvider = contextProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public UserDataRepositoryImpl get() {
    // Each call asks both providers again, so whether instances are shared depends on how those
    // providers are scoped, not on this factory.
    return newInstance(contextProvider.get(), dataStoreProvider.get());
  }

  public static UserDataRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new UserDataRepositoryImpl_Factory(contextProvider, dataStoreProvider);
  }

  /**
   * Lets a caller that already holds both dependencies build the repository without providers.
   */
  public static UserDataRepositoryImpl newInstance(Context context,
      DataStore<Preferences> dataStore) {
    return new UserDataRepositoryImpl(context, dataStore);
  }
}
