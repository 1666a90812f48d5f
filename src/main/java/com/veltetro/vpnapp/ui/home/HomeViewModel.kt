/*
 * Feeds the home screen with LiveData for the server list, user credentials, VPN state and traffic
 * data, the last selected server, the rating flag and error text. Construction launches four
 * coroutines in viewModelScope. Three of them keep collecting repository flows into LiveData. The
 * fourth loads servers, then credentials, then follows the saved server id. vpnClick picks start,
 * stop or unpause from the current state string, and starting needs both lastServer and
 * userCredentials to have loaded.
 */
package com.veltetro.vpnapp.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.veltetro.vpnapp.model.RemoteServer
import com.veltetro.vpnapp.model.UserCredentials
import com.veltetro.vpnapp.model.VpnConnectionData
import com.veltetro.vpnapp.model.VpnProfile
import com.veltetro.vpnapp.repository.VpnServerRepository
import com.veltetro.vpnapp.repository.connection.VpnConnectionRepository
import com.veltetro.vpnapp.repository.user.UserDataRepository
import com.veltetro.vpnapp.utils.ResultWrapper
import de.blinkt.openvpn.core.OpenVPNThread
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val vpnServerRepository: VpnServerRepository,
    private val userDataRepository: UserDataRepository,
    private val vpnConnectionRepository: VpnConnectionRepository,
) : ViewModel() {

    private val _servers = MutableLiveData<List<RemoteServer>>().apply {
        value = emptyList()
    }
    val servers: LiveData<List<RemoteServer>> = _servers

    private val _userCredentials = MutableLiveData<UserCredentials>().apply {
        // The placeholder with id -1 and empty strings keeps the value non-null. startVpn treats
        // its empty certificate and key as not yet loaded.
        value = UserCredentials(-1, "", "", "")
    }
    val userCredentials: LiveData<UserCredentials> = _userCredentials

    private val _errorData = MutableLiveData<String>()
    val errorData: LiveData<String> = _errorData

    /**
     * "NOTINIT" matches no branch in vpnClick, so clicks do nothing until the state flow emits a
     * value.
     */
    private val _vpnState = MutableLiveData<String>("NOTINIT")
    val vpnState: LiveData<String> = _vpnState

    private val _vpnData = MutableLiveData<VpnConnectionData?>()
    val vpnData: LiveData<VpnConnectionData?> = _vpnData

    private val _lastServer = MutableLiveData<RemoteServer?>()
    val lastServer: LiveData<RemoteServer?> = _lastServer

    private val _rating = MutableLiveData<Boolean>()
    val rating: LiveData<Boolean> = _rating

    /**
     * Each call only launches a coroutine and returns, so the four loads run side by side and init
     * does not wait for any of them.
     */
    init {
        getVpnStateFlow()
        getVpnDataFlow()
        getUserAndServers()
        getRatingAvailability()
    }

    /**
     * A network error at either request ends the coroutine. A generic error on servers only posts
     * a message, so credentials are still requested afterwards.
     */
    fun getUserAndServers() {
        viewModelScope.launch {
            val serversResult = vpnServerRepository.getServersList()
            if(serversResult is ResultWrapper.Success) {
                _servers.value = serversResult.value
                Timber.e("Servers: SUCCESS")
            } else if(serversResult is ResultWrapper.GenericError) {
                Timber.e("Servers: ERROR")
                showGenericError(serversResult)
            } else if(serversResult is ResultWrapper.NetworkError) {
                Timber.e("Servers: NETWORK ERROR")
                showNetworkError()
                return@launch
            }

            val userId = userDataRepository.getUserId()
            val buildVersion = userDataRepository.getBuildVersion()
            val osVersion = userDataRepository.getOsVersion()
            val platform = userDataRepository.getPlatform()
            val userCredsResult = vpnServerRepository.getUser(
                userId, buildVersion, osVersion, platform
            )
            if(userCredsResult is ResultWrapper.Success) {
                _userCredentials.value = userCredsResult.value
                Timber.e("User creds: SUCCESS")
            } else if(userCredsResult is ResultWrapper.GenericError) {
                Timber.e("User creds: ERROR")
                showGenericError(userCredsResult)
            } else if(userCredsResult is ResultWrapper.NetworkError) {
                Timber.e("User creds: NETWORK ERROR")
                showNetworkError()
                return@launch
            }

            // Falls back to the first server when the saved id is not in the list
            userDataRepository.getLastSelectedServerId().collect {
                // This runs for every id the flow emits and matches it against the list loaded
                // above. With an empty list the result is null, and startVpn then returns without
                // connecting.
                _lastServer.value = _servers.value?.find { currentServer ->
                    currentServer.id == it
                } ?: _servers.value?.firstOrNull()
            }
        }
    }

    fun showGenericError(errorResult: ResultWrapper.GenericError) {
        // A null error message is shown as "Error".
        _errorData.value = errorResult.error ?: "Error"
    }

    fun showNetworkError() {
        _errorData.value = "No internet connection"
    }

    fun vpnClick() {
        // A null state or any state not listed here falls through with no action. RECONNECTING
        // maps to an empty block, so a click while reconnecting is ignored.
        when(_vpnState.value) {
            "EXITING" -> startVpn()
            "RECONNECTING" -> {}
            "CONNECTED" -> stopVpn()
            "USERPAUSE" -> unpauseVpn()
            "NOPROCESS" -> startVpn()
            "NONETWORK" -> stopVpn()
            "AUTH" -> stopVpn()
            "WAIT" -> stopVpn()
            "DISCONNECTED" -> startVpn()
        }
    }

    fun ratingClick() {
        viewModelScope.launch {
            // This only changes the stored flag. The rating LiveData follows once the
            // isRatingAvailable flow emits the new value.
            userDataRepository.setRatingAvailable(false)
        }
    }

    fun getRatingAvailability() {
        viewModelScope.launch {
            userDataRepository.isRatingAvailable().collect {
                _rating.value = it
            }
        }
    }

    fun getVpnDataFlow() {
        viewModelScope.launch {
            vpnConnectionRepository.getVpnDataFlow().collect {
                _vpnData.value = it
            }
        }
    }

    fun getVpnStateFlow() {
        viewModelScope.launch {
            vpnConnectionRepository.getVpnStateFlow().collect {
                _vpnState.value = it
            }
        }
    }

    private fun startVpn() {
        viewModelScope.launch {
            // Starts nothing until a server and the user's credentials have loaded: a profile
            // without a gateway, certificate or key can't connect.
            val gateway = lastServer.value?.address ?: ""
            // The description falls back to "Unknown" and is not checked, unlike the gateway,
            // certificate and key.
            val description = lastServer.value?.location ?: "Unknown"
            val cert = userCredentials.value?.certificate ?: ""
            val privateKey = userCredentials.value?.privateKey ?: ""
            if (gateway.isEmpty() || cert.isEmpty() || privateKey.isEmpty()) return@launch

            Timber.e("START VPN: $gateway at $description")
            Timber.e("VPN CONFIG: $cert")

            // The profile's string form is what startVpnService receives, together with the
            // description.
            val profile = VpnProfile(gateway, userCertificate = cert, userKey = privateKey).toString()

            vpnConnectionRepository.startVpnService(profile, description)
        }
    }

    private fun unpauseVpn() {
        viewModelScope.launch {
            try {
                // The !! throws when no service is running. The catch then prints the exception,
                // so the click does nothing.
                OpenVPNThread.getOpenVPNService()!!.userPause(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun stopVpn() {
        viewModelScope.launch {
            try {
                // Any exception here is printed and dropped. vpnState only changes when the
                // repository's state flow reports a new value.
                OpenVPNThread.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
