/*
 * Builds Setting values from providers for an id, a resId, a title and a url. get reads all four
 * providers once per call and passes the results to newInstance, which calls the Setting
 * constructor.
 */
package com.veltetro.vpnapp.model;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Setting_Factory implements Factory<Setting> {
  private final Provider<Integer> idProvider;

  private final Provider<Integer> resIdProvider;

  private final Provider<String> titleProvider;

  private final Provider<String> urlProvider;

  public Setting_Factory(Provider<Integer> idProvider, Provider<Integer> resIdProvider,
      Provider<String> titleProvider, Provider<String> urlProvider) {
    this.idProvider = idProvider;
    this.resIdProvider = resIdProvider;
    this.titleProvider = titleProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public Setting get() {
    // Both id and resId unbox from Integer to int, so either provider returning null throws
    // NullPointerException; title and url are forwarded unchanged, null included.
    return newInstance(idProvider.get(), resIdProvider.get(), titleProvider.get(), urlProvider.get());
  }

  public static Setting_Factory create(Provider<Integer> idProvider,
      Provider<Integer> resIdProvider, Provider<String> titleProvider,
      Provider<String> urlProvider) {
    return new Setting_Factory(idProvider, resIdProvider, titleProvider, urlProvider);
  }

  public static Setting newInstance(int id, int resId, String title, String url) {
    return new Setting(id, resId, title, url);
  }
}
