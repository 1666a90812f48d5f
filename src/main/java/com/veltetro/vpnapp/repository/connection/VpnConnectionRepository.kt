/*
 * Declares how callers start a VPN connection and observe its state strings and traffic data as
 * flows.
 */
package com.veltetro.vpnapp.repository.connection

import com.veltetro.vpnapp.model.VpnConnectionData
import kotlinx.coroutines.flow.Flow

interface VpnConnectionRepository {
    suspend fun startVpnService(vpnConfig: String, vpnLocation: String)
    suspend fun getVpnStateFlow(): Flow<String>
    suspend fun getVpnDataFlow(): Flow<VpnConnectionData>
}
