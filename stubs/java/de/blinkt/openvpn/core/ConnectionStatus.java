/* Stand-in for the OpenVPN library's connection levels: only the levels the stand-in reports. */
package de.blinkt.openvpn.core;

public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING,
    LEVEL_VPNPAUSED,
    LEVEL_NOTCONNECTED
}
