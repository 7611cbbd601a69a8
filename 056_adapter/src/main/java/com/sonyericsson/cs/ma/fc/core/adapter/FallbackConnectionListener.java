package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.network.connection.ConnectionListener;

import java.io.IOException;
import java.net.URLConnection;

/**
 * Listens to the connection made to the fallback addresses of the server, and logs its outcome to
 * the log of the core adapter.
 */
class FallbackConnectionListener implements ConnectionListener {

    private final CoreAdapter adapter;

    /**
     * @param adapter the core adapter whose log is written
     */
    FallbackConnectionListener(final CoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void connected(final URLConnection connection) throws IOException {
        CoreAdapter.getLogger(adapter).info(String.valueOf(connection.getURL()));
    }

    @Override
    public void failed(final IOException cause) {
        CoreAdapter.getLogger(adapter).warn(String.valueOf(cause.getMessage()), cause);
    }
}
