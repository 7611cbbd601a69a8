package com.sonyericsson.cs.network.info;

/**
 * Gives access to the one monitor of this machine's network connection.
 */
public final class NetworkInfoProvider {

    private static final NetworkInfoProvider INSTANCE = new NetworkInfoProvider();

    private final NetworkInfoMonitor aMonitor = new NetworkInfoMonitor();

    private NetworkInfoProvider() {
    }

    public static NetworkInfoProvider getInstance() {
        return INSTANCE;
    }

    public NetworkInfoMonitor getMonitor() {
        return aMonitor;
    }
}
