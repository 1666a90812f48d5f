/*
 * Creates HomeViewModel instances from three repository providers: server data, user data and VPN
 * connection. create stores the providers in a new factory. get resolves all three in the
 * constructor's parameter order and passes the results to newInstance, which calls the
 * HomeViewModel constructor directly.
 */
package com.veltetro.vpnapp.ui.home;

import com.veltetro.vpnapp.repository.VpnServerRepository;
import com.veltetro.vpnapp.repository.connection.VpnConnectionRepository;
import com.veltetro.vpnapp.repository.user.UserDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<VpnServerRepository> vpnServerRepositoryProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<VpnConnectionRepository> vpnConnectionRepositoryProvider;

  public HomeViewModel_Factory(Provider<VpnServerRepository> vpnServerRepositoryProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<VpnConnectionRepository> vpnConnectionRepositoryProvider) {
    this.vpnServerRepositoryProvider = vpnServerRepositoryProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.vpnConnectionRepositoryProvider = vpnConnectionRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // Every call asks each provider anew and builds a fresh HomeViewModel, so whether repositories
    // are shared between view models depends on the providers' own scoping.
    return newInstance(vpnServerRepositoryProvider.get(), userDataRepositoryProvider.get(), vpnConnectionRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<VpnServerRepository> vpnServerRepositoryProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<VpnConnectionRepository> vpnConnectionRepositoryProvider) {
    return new HomeViewModel_Factory(vpnServerRepositoryProvider, userDataRepositoryProvider, vpnConnectionRepositoryProvider);
  }

  /**
   * Lets callers, such as tests, pass repositories directly instead of going through providers.
   */
  public static HomeViewModel newInstance(VpnServerRepository vpnServerRepository,
      UserDataRepository userDataRepository, VpnConnectionRepository vpnConnectionRepository) {
    return new HomeViewModel(vpnServerRepository, userDataRepository, vpnConnectionRepository);
  }
}
