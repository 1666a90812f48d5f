/*
 * Stand-in for the OpenVPN library's VPN service. It makes no tunnel and counts no traffic of its
 * own: started with a config that names a remote host, it reports the states of a connection that
 * comes up (VPN_GENERATE_CONFIG, WAIT, AUTH, CONNECTED); with no host it reports NOPROCESS.
 */
package de.blinkt.openvpn.core;

import android.app.Activity;
import android.content.res.Resources;

import java.util.Locale;

public class OpenVPNService {
    private static Class<? extends Activity> notificationActivityClass;

    /** The config and name it was started with, as a host or a test reads them. */
    public final String config, name;

    private OpenVPNService(String config, String name) {
        this.config = config;
        this.name = name;
    }

    public static void setNotificationActivityClass(Class<? extends Activity> activityClass) {
        notificationActivityClass = activityClass;
    }

    public static void start(String config, String name) {
        String host = null;
        for (String line : config.split("\n")) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("remote") && words.length > 1) host = words[1];
        }
        if (host == null) {
            VpnStatus.updateStateString("NOPROCESS", "no remote host in the config");
            return;
        }
        OpenVPNThread.service = new OpenVPNService(config, name);
        VpnStatus.updateStateString("VPN_GENERATE_CONFIG", "");
        VpnStatus.updateStateString("WAIT", host);
        VpnStatus.updateStateString("AUTH", host);
        VpnStatus.updateStateString("CONNECTED", name);
    }

    public void userPause(boolean pause) {
        VpnStatus.updateStateString(pause ? "USERPAUSE" : "CONNECTED", name);
    }

    /**
     * Bytes in binary units (1.5 KiB); a speed as bits per second in decimal units (12.0 kbit/s).
     */
    public static String humanReadableByteCount(long bytes, boolean speed, Resources res) {
        long value = speed ? bytes * 8 : bytes;
        int unit = speed ? 1000 : 1024;
        String suffix = speed ? "bit/s" : "B";
        if (value < unit) return value + " " + suffix;
        int exp = Math.min((int) (Math.log(value) / Math.log(unit)), 6);
        String prefix = speed ? "kMGTPE".charAt(exp - 1) + "" : "KMGTPE".charAt(exp - 1) + "i";
        return String.format(Locale.ROOT, "%.1f %s%s", value / Math.pow(unit, exp), prefix, suffix);
    }
}
