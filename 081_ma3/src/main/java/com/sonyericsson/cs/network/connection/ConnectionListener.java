package com.sonyericsson.cs.network.connection;

import java.io.IOException;
import java.net.URLConnection;

/**
 * Told by the connection manager how its connection to the server went.
 */
public interface ConnectionListener {

    /**
     * The connection to the server is established.
     *
     * @param connection the open connection
     */
    void connected(URLConnection connection) throws IOException;

    /**
     * The connection to the server could not be made.
     *
     * @param cause why
     */
    void failed(IOException cause);
}
