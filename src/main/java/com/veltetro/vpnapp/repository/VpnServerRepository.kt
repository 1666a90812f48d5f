/*
 * Declares the remote operations, fetching user credentials for the given client details and the
 * server list, each wrapped in a ResultWrapper.
 */
package com.veltetro.vpnapp.repository

import com.veltetro.vpnapp.model.RemoteServer
import com.veltetro.vpnapp.model.UserCredentials
import com.veltetro.vpnapp.utils.ResultWrapper

interface VpnServerRepository {
    suspend fun getUser(userId: String, buildVersion: Int, osVersion: Int, platform: String): ResultWrapper<UserCredentials>
    suspend fun getServersList() : ResultWrapper<List<RemoteServer>>
}
