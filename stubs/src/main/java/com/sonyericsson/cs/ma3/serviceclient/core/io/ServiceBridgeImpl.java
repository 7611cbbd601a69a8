/*
 * Stand-in for the bridge to the outside driver process of a session device (the program at the driver path
 * that io.ServiceClient starts): neither the driver nor the device can be had here, so every command answers
 * with the status reply that the driver is not available, and closing does nothing.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.io;

public class ServiceBridgeImpl implements ServiceBridge {

    /** Whether a driver process runs (its output is read while it does): never here. */
    static boolean running;

    private final String driverPath;

    /**
     * @param driverPath the path of the driver program
     */
    public ServiceBridgeImpl(String driverPath) {
        this.driverPath = driverPath;
    }

    private String unavailable() {
        return "*no driver process at " + driverPath;
    }

    @Override
    public String start() {
        return unavailable();
    }

    @Override
    public String refresh() {
        return unavailable();
    }

    @Override
    public void close() {
    }

    @Override
    public void forceClose() {
    }

    @Override
    public String list(String path) {
        return unavailable();
    }

    @Override
    public int parseCode(String code) {
        return -1;
    }

    @Override
    public String info() {
        return unavailable();
    }

    @Override
    public int select(int index) {
        return -1;
    }

    @Override
    public int send(byte[] command) {
        return -1;
    }
}
