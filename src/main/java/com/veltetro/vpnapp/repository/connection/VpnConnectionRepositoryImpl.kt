/*
 * Bridges the OpenVPN library's static VpnStatus listeners to Kotlin flows and starts connections
 * through OpenVpnApi. Each flow is a callbackFlow, so a listener is registered only when
 * collection starts, each collector gets its own, and it is removed when collection ends.
 */
package com.veltetro.vpnapp.repository.connection

import android.content.Context
import android.content.Intent
import com.veltetro.vpnapp.model.VpnConnectionData
import dagger.hilt.android.qualifiers.ApplicationContext
import de.blinkt.openvpn.OpenVpnApi
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.VpnStatus
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class VpnConnectionRepositoryImpl @Inject constructor(
    @ApplicationContext val context: Context
) : VpnConnectionRepository {

    /**
     * Emits each state name reported by VpnStatus, substituting "UNKNOWN" when the state is null.
     */
    val vpnStateFlow: Flow<String> = callbackFlow {
        val stateListener = object : VpnStatus.StateListener {
            override fun updateState(
                state: String?,
                logmessage: String?,
                localizedResId: Int,
                level: ConnectionStatus?,
                intent: Intent?
            ) {
                try {
                    // offer does not suspend inside the library callback; a value that cannot be
                    // accepted is dropped, and any exception is swallowed so none reaches
                    // VpnStatus.
                    offer(state ?: "UNKNOWN")
                } catch (e: Throwable) {
                }
            }
            override fun setConnectedVPN(uuid: String?) {}
        }

        VpnStatus.addStateListener(stateListener)

        // Keeps the flow open until the collector cancels, then unregisters the listener so
        // VpnStatus keeps no reference to it.
        awaitClose {
            VpnStatus.removeStateListener(stateListener)
        }
    }

    val vpnDataFlow: Flow<VpnConnectionData> = callbackFlow {
        val bytesCountListener = object : VpnStatus.ByteCountListener {
            override fun updateByteCount(byteIn: Long, byteOut: Long, diffIn: Long, diffOut: Long) {
                // The first two fields are built from the per-update differences and the last two
                // from the running totals of bytes in and out.
                val vpnData = VpnConnectionData(
                    OpenVPNService.humanReadableByteCount(diffIn / 2, true, context.resources),
                    OpenVPNService.humanReadableByteCount(diffOut / 2, true, context.resources),
                    OpenVPNService.humanReadableByteCount(byteIn, false, context.resources),
                    OpenVPNService.humanReadableByteCount(byteOut, false, context.resources)
                )

                try {
                    offer(vpnData)
                } catch (e: Throwable) {
                }
            }
        }

        VpnStatus.addByteCountListener(bytesCountListener)

        awaitClose {
            VpnStatus.removeByteCountListener(bytesCountListener)
        }
    }

    override suspend fun getVpnStateFlow() = vpnStateFlow

    override suspend fun getVpnDataFlow() = vpnDataFlow

    override suspend fun startVpnService(vpnConfig: String, vpnLocation: String) {
        // cache is a directory where status logs are being cached
        VpnStatus.initLogCache(context.cacheDir)
        // Starts the connection with the given config text and location label, after the log cache
        // above has been set up.
        OpenVpnApi.startVpn(
            context,
            vpnConfig,
            vpnLocation,
            "",
            ""
        )
    }
}
