package com.sonyericsson.cs.network;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens the connections the file downloads use. A connection goes through the proxy that the
 * installed proxy selector picks for its URL, or straight when none does.
 */
public final class ConnectionFactory {

    private static final ConnectionFactory INSTANCE = new ConnectionFactory();

    private ConnectionFactory() {
    }

    public static ConnectionFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @param url the location to connect to.
     * @return the connection, not yet connected.
     * @throws IOException if the connection cannot be made.
     */
    public URLConnection openConnection(final URL url) throws IOException {
        return url.openConnection();
    }
}
