/*
 * Stand-in for the OpenVPN library's status hub: keeps the last state (NOPROCESS at first), tells it
 * to every new state listener at once, and passes on the states and byte counts that the stand-in
 * service or a host reports.
 */
package de.blinkt.openvpn.core;

import android.content.Intent;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {
    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);

        void setConnectedVPN(String uuid);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    private static final CopyOnWriteArrayList<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();
    private static String lastState = "NOPROCESS";
    private static String lastMessage = "";
    private static long lastIn, lastOut;
    private static File logCacheDir;

    public static synchronized void addStateListener(StateListener listener) {
        stateListeners.add(listener);
        listener.updateState(lastState, lastMessage, 0, levelOf(lastState), null);
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void addByteCountListener(ByteCountListener listener) {
        byteCountListeners.add(listener);
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    public static void initLogCache(File cacheDir) {
        logCacheDir = cacheDir;
    }

    public static synchronized void updateStateString(String state, String message) {
        lastState = state;
        lastMessage = message;
        for (StateListener listener : stateListeners) {
            listener.updateState(state, message, 0, levelOf(state), null);
        }
    }

    /** Totals since the connection began; each listener also gets the change since the last report. */
    public static synchronized void updateByteCount(long in, long out) {
        long diffIn = in - lastIn, diffOut = out - lastOut;
        lastIn = in;
        lastOut = out;
        for (ByteCountListener listener : byteCountListeners) {
            listener.updateByteCount(in, out, diffIn, diffOut);
        }
    }

    private static ConnectionStatus levelOf(String state) {
        switch (state) {
            case "CONNECTED": return ConnectionStatus.LEVEL_CONNECTED;
            case "USERPAUSE": return ConnectionStatus.LEVEL_VPNPAUSED;
            case "VPN_GENERATE_CONFIG": case "WAIT": case "AUTH": return ConnectionStatus.LEVEL_CONNECTING;
            default: return ConnectionStatus.LEVEL_NOTCONNECTED;
        }
    }
}
