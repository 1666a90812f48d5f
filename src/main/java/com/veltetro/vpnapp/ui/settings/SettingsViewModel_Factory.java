/*
 * Creates SettingsViewModel instances from two providers, one for the user-data repository and one
 * for the settings repository. create wraps them in a new factory. get resolves both in the
 * constructor's parameter order and passes them to newInstance, which calls the constructor.
 */
package com.veltetro.vpnapp.ui.settings;

import com.veltetro.vpnapp.repository.settings.SettingsRepository;
import com.veltetro.vpnapp.repository.user.UserDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public SettingsViewModel_Factory(Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Each call resolves both providers again and builds a new SettingsViewModel, so any sharing
    // of repositories comes from how the providers are scoped.
    return newInstance(userDataRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new SettingsViewModel_Factory(userDataRepositoryProvider, settingsRepositoryProvider);
  }

  /**
   * Lets callers supply both repositories directly, bypassing the providers.
   */
  public static SettingsViewModel newInstance(UserDataRepository userDataRepository,
      SettingsRepository settingsRepository) {
    return new SettingsViewModel(userDataRepository, settingsRepository);
  }
}
