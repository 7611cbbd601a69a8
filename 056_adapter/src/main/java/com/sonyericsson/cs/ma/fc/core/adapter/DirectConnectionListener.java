package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma.fc.core.download.DownloadInfo;
import com.sonyericsson.cs.network.connection.ConnectionListener;

import java.io.IOException;
import java.net.URLConnection;

/**
 * Listens to the connection made to the one address of the server, and logs its outcome to the log
 * of the core adapter.
 */
class DirectConnectionListener implements ConnectionListener {

    private final CoreAdapter adapter;
    private final DownloadInfo info;

    /**
     * @param adapter the core adapter whose log is written
     * @param info the address connected to
     */
    DirectConnectionListener(final CoreAdapter adapter, final DownloadInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void connected(final URLConnection connection) throws IOException {
        CoreAdapter.getLogger(adapter).info(String.valueOf(info.getUrl()));
    }

    @Override
    public void failed(final IOException cause) {
        CoreAdapter.getLogger(adapter).warn(String.valueOf(info.getUrl()), cause);
    }
}
