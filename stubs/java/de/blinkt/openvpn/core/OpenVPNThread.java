/* Stand-in for the OpenVPN library's process thread: holds the running stand-in service and stops it. */
package de.blinkt.openvpn.core;

public class OpenVPNThread {
    static OpenVPNService service;

    public static OpenVPNService getOpenVPNService() {
        return service;
    }

    /** Stops a running service: EXITING, then NOPROCESS, and the service is forgotten. */
    public static void stop() {
        if (service == null) return;
        service = null;
        VpnStatus.updateStateString("EXITING", "");
        VpnStatus.updateStateString("NOPROCESS", "");
    }
}
