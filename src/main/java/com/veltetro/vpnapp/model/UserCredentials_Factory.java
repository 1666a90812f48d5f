/*
 * Builds UserCredentials values from providers for an id, a certificate, a private key and a
 * created string. get reads each provider once per call, in constructor-argument order, and
 * newInstance passes the values straight to the UserCredentials constructor.
 */
package com.veltetro.vpnapp.model;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserCredentials_Factory implements Factory<UserCredentials> {
  private final Provider<Integer> idProvider;

  private final Provider<String> certificateProvider;

  private final Provider<String> privateKeyProvider;

  private final Provider<String> createdProvider;

  public UserCredentials_Factory(Provider<Integer> idProvider,
      Provider<String> certificateProvider, Provider<String> privateKeyProvider,
      Provider<String> createdProvider) {
    this.idProvider = idProvider;
    this.certificateProvider = certificateProvider;
    this.privateKeyProvider = privateKeyProvider;
    this.createdProvider = createdProvider;
  }

  @Override
  public UserCredentials get() {
    // Only the id is unboxed, so a null Integer there throws NullPointerException; the three
    // Strings reach the constructor as given, with no null or format checks in this class.
    return newInstance(idProvider.get(), certificateProvider.get(), privateKeyProvider.get(), createdProvider.get());
  }

  public static UserCredentials_Factory create(Provider<Integer> idProvider,
      Provider<String> certificateProvider, Provider<String> privateKeyProvider,
      Provider<String> createdProvider) {
    return new UserCredentials_Factory(idProvider, certificateProvider, privateKeyProvider, createdProvider);
  }

  public static UserCredentials newInstance(int id, String certificate, String privateKey,
      String created) {
    return new UserCredentials(id, certificate, privateKey, created);
  }
}
