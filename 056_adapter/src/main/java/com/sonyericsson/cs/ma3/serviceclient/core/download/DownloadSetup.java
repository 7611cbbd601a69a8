package com.sonyericsson.cs.ma3.serviceclient.core.download;

import com.sonyericsson.cs.generic.filedownload.FileDownloaderFactory;
import com.sonyericsson.cs.ma.fc.localdb.DownloadDatabase;

/**
 * What the downloads of a core session work with: the local database of the downloads and the
 * factory that makes the file downloaders.
 */
public final class DownloadSetup {

    private static DownloadDatabase database;
    private static FileDownloaderFactory downloaderFactory;

    private DownloadSetup() {
    }

    /**
     * @param downloadDatabase the local database of the downloads
     * @param factory makes the file downloaders
     */
    public static synchronized void initialize(final DownloadDatabase downloadDatabase,
            final FileDownloaderFactory factory) {
        database = downloadDatabase;
        downloaderFactory = factory;
    }
}
