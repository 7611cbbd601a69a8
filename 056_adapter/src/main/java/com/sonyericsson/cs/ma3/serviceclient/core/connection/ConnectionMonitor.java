package com.sonyericsson.cs.ma3.serviceclient.core.connection;

/**
 * The monitor of the client's connection while the core runs: CoreAdapter starts it when it is made
 * and stops it at shutdown. What it watches is named nowhere (081's core.ConnectionMonitor is another
 * shape: a session's connect/disconnect and its online state), so it keeps only whether it runs.
 */
public final class ConnectionMonitor {

    private static boolean running;

    private ConnectionMonitor() {
    }

    /**
     * Starts the monitor.
     */
    public static synchronized void start() {
        running = true;
    }

    /**
     * @return true while the monitor runs
     */
    public static synchronized boolean isRunning() {
        return running;
    }

    /**
     * Stops the monitor.
     */
    public static synchronized void stop() {
        running = false;
    }
}
