package com.sonyericsson.cs.ma3.serviceclient.core.connection;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.network.connection.ConnectionManager;
import com.sonyericsson.cs.network.connection.ConnectionManagerFactory;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches the client's connection to the server while the core runs: every minute it looks whether the
 * connection manager's last connection was established, and logs when that changes. It connects nothing itself.
 */
public final class ConnectionMonitor {

    private static final long INTERVAL = 60000L;

    private static final LoggerInterface LOGGER = LoggingHandler.createLogger();

    private static Timer timer;

    private static boolean connected;

    private ConnectionMonitor() {
    }

    /**
     * Starts watching the connection; does nothing if it is already watched.
     */
    public static synchronized void start() {
        if (timer != null) {
            return;
        }
        connected = false;
        timer = new Timer(ConnectionMonitor.class.getSimpleName(), true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                check();
            }
        }, INTERVAL, INTERVAL);
    }

    private static synchronized void check() {
        final ConnectionManager manager = ConnectionManagerFactory.getInstance().getConnectionManager();
        final boolean now = manager != null && manager.isConnected();
        if (now != connected) {
            connected = now;
            LOGGER.info(ConnectionMonitor.class.getSimpleName() + ": connected " + now);
        }
    }

    /**
     * @return true while the connection is watched
     */
    public static synchronized boolean isRunning() {
        return timer != null;
    }

    /**
     * Stops watching the connection.
     */
    public static synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
