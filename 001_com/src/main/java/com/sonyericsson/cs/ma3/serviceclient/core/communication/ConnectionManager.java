package com.sonyericsson.cs.ma3.serviceclient.core.communication;

import com.sonyericsson.cs.ma3.serviceclient.data.ServiceClientException;

/**
 * The client's connection state: whether the server can be reached, whether requests may go to a peer
 * service PC instead, and whether the user is logged in.
 */
public class ConnectionManager {

    /** Opaque flags read by the callers. */
    public static boolean guard;
    public static boolean debugToggle;
    public static boolean controlFlag;

    private static ConnectionManager instance;

    private boolean serverAvailable = true;
    private boolean fallbackEnabled;
    private boolean loggedIn;
    private boolean pending;

    private ConnectionManager() {
    }

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * @return whether the server answers
     */
    public synchronized boolean isOnline() {
        return serverAvailable;
    }

    /**
     * Takes the client off line: no request goes to the server until {@link #connect()}.
     *
     * @throws ServiceClientException not thrown here; the status bar that toggles the connection handles it
     */
    public synchronized void disconnect() throws ServiceClientException {
        serverAvailable = false;
    }

    /**
     * Takes the client on line again: requests go to the server.
     *
     * @throws ServiceClientException not thrown here; the status bar that toggles the connection handles it
     */
    public synchronized void connect() throws ServiceClientException {
        serverAvailable = true;
    }

    /**
     * @return whether the server can be reached (the client is on line)
     */
    public boolean isReachable() {
        return isOnline();
    }

    public boolean isServerEnabled() {
        return isOnline();
    }

    /**
     * @return whether the server answers and the user is logged in
     */
    public synchronized boolean isConnected() {
        return serverAvailable && loggedIn;
    }

    public boolean isPrimaryConnectionAvailable() {
        return isOnline();
    }

    /**
     * @return whether requests may go to a peer service PC
     */
    public synchronized boolean isSecondaryConnectionAvailable() {
        return fallbackEnabled;
    }

    public boolean isPreferredConnectionAvailable() {
        return isPrimaryConnectionAvailable() || isSecondaryConnectionAvailable();
    }

    public synchronized boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    public synchronized void setFallbackEnabled(boolean enabled) {
        fallbackEnabled = enabled;
    }

    public synchronized void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        if (!loggedIn) {
            pending = false;
        }
    }

    /**
     * @param pending whether a session key was negotiated for the login in progress
     */
    public synchronized void setPending(boolean pending) {
        this.pending = pending;
    }
}
