package com.sonyericsson.cs.network.connection;

import com.sonyericsson.cs.network.ConnectionFactory;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Opens the connections of the server calls, one call at a time: a connection is held from
 * {@link #openConnection(URL)} until the calling thread calls {@link #release()}.
 */
public final class ConnectionManager {

    private static final ConnectionManager INSTANCE = new ConnectionManager();

    /** Held by the thread whose server call is running. */
    private final ReentrantLock gate = new ReentrantLock();

    /** Told how {@link #connect(boolean)} went. */
    private ConnectionListener listener;

    /** Whether the last {@link #connect(boolean)} reached the server. */
    private volatile boolean connected;

    private ConnectionManager() {
    }

    /**
     * @return the connection manager
     */
    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Waits until no other server call runs, then opens a connection to the URL.
     * 
     * @param url
     *        The URL to connect to
     * @return the connection
     * @throws IOException
     *         if the connection can not be opened
     */
    public URLConnection openConnection(final URL url) throws IOException {
        gate.lock();
        return ConnectionFactory.getInstance().openConnection(url);
    }

    /**
     * Ends the server call of the calling thread, if it holds one.
     */
    public void release() {
        if (gate.isHeldByCurrentThread()) {
            gate.unlock();
        }
    }

    /**
     * @return whether the last connection to the server was established
     */
    public boolean isConnected() {
        return connected;
    }

    void setListener(final ConnectionListener aListener) {
        listener = aListener;
    }

    /**
     * Connects to the server that the base URL setting names.
     * 
     * @param notifyListener
     *        whether the listener is told how it went
     * @return whether the connection is established
     */
    public boolean connect(final boolean notifyListener) {
        try {
            final URLConnection connection =
                    openConnection(ServerConfiguration.getInstance().getActiveServer().getUrl());
            connection.connect();
            connected = true;
            if (notifyListener && listener != null) {
                listener.connected(connection);
            }
            return true;
        } catch (final IOException e) {
            connected = false;
            if (notifyListener && listener != null) {
                listener.failed(e);
            }
            return false;
        } finally {
            release();
        }
    }
}
