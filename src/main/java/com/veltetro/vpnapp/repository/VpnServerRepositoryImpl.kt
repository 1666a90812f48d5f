/*
 * Implements the server repository by forwarding each call to VpnApiService through safeApiCall,
 * so network and HTTP failures come back as ResultWrapper values rather than exceptions.
 */
package com.veltetro.vpnapp.repository

import com.veltetro.vpnapp.model.RemoteServer
import com.veltetro.vpnapp.model.UserCredentials
import com.veltetro.vpnapp.retrofit.VpnApiService
import com.veltetro.vpnapp.utils.ResultWrapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import javax.inject.Inject

/**
 * The dispatcher defaults to Dispatchers.IO when no argument is given, which moves the network
 * work off the caller's thread.
 */
class VpnServerRepositoryImpl @Inject constructor(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val vpnApiService: VpnApiService
) : BaseRepository(), VpnServerRepository {

    override suspend fun getUser(userId: String, buildVersion: Int, osVersion: Int, platform: String): ResultWrapper<UserCredentials> = safeApiCall(dispatcher) {
        vpnApiService.getUserCredentials(userId, buildVersion, osVersion, platform)
    }

    override suspend fun getServersList(): ResultWrapper<List<RemoteServer>> = safeApiCall(dispatcher) {
        // Unwraps the response and returns only its remoteServers list.
        vpnApiService.getServers().remoteServers
    }
}
