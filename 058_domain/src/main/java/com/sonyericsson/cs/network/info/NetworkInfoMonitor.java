package com.sonyericsson.cs.network.info;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the addresses of the network interfaces of this machine that are up, and reads them again
 * when asked to, for example after every way of downloading a file has failed.
 */
public class NetworkInfoMonitor {

    private List<InetAddress> aAddresses = Collections.emptyList();

    NetworkInfoMonitor() {
        refresh();
    }

    /**
     * Reads the addresses of the interfaces that are up again.
     */
    public synchronized void refresh() {
        final List<InetAddress> addresses = new ArrayList<InetAddress>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                    addresses.addAll(Collections.list(networkInterface.getInetAddresses()));
                }
            }
        } catch (SocketException e) {
            addresses.clear();
        }
        aAddresses = addresses;
    }

    @Override
    public synchronized String toString() {
        return aAddresses.toString();
    }
}
