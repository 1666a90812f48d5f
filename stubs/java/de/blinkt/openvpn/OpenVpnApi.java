/*
 * Stand-in for the OpenVPN library's entry point (not served by any registry). It makes no tunnel:
 * it hands the config to the stand-in OpenVPNService, which only reports the states a real
 * connection goes through.
 */
package de.blinkt.openvpn;

import android.content.Context;

import de.blinkt.openvpn.core.OpenVPNService;

public class OpenVpnApi {
    public static void startVpn(Context context, String inlineConfig, String name, String userName, String password) {
        OpenVPNService.start(inlineConfig, name);
    }
}
